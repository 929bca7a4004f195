package oracle.jdevimpl.xml.schema.resource;

import java.awt.Image;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

import oracle.javatools.ui.GraphicsUtils;

/**
 * Paths are resolved relative to this class, so "images/sequence.gif" names a resource in an
 * images folder beside it. Several constants share one path, and each shared path is a single
 * cache entry.
 */
public class XmlSchemaImageConstants {
  public static final String SEQUENCE_IMAGE = "images/sequence.gif";
  public static final String CHOICE_IMAGE = "images/choice.gif";
  public static final String ALL_IMAGE = "images/all.gif";
  public static final String OPTIONAL_ICON = "images/optional.gif";
  public static final String REQUIRED_ICON = "images/required.gif";
  public static final String PROHIBITED_ICON = "images/prohibited.gif";
  public static final String REFERENCE_ICON = "images/reference.png";
  public static final String ANY_ATTRIBUTE_ICON = "images/anyattribute.gif";
  public static final String TOGGLE_REFERENCE_ICON = "images/reference.png";
  public static final String WIZARD_ICON = "images/xmlSchema.png";
  public static final String XML_SCHEMA_EDITOR_ICON = "images/xmlSchema.png";
  public static final String XML_SCHEMA_ICON = "images/xmlSchema.png";
 
  /**
   * Only read or written under the class lock in getIcon. Soft references let the JVM drop icons
   * under memory pressure, and the next call then reloads them.
   */
  private static final Map<String, SoftReference<Icon>> _icons = new HashMap<String, SoftReference<Icon>>();
   
  /**
   * Load an icon from a resource path relative to this class.  Loaded
   * icons are cached through soft references.
   * @param key The resource path of the image
   * @return The icon for this key
   * @throws NullPointerException if the key is null.
   */
  public static Icon getIcon(final String key) {
    // HashMap accepts a null key, so this explicit check is what rejects one.
    if (key == null) {
      throw new NullPointerException("key must not be null.");
    }

    // The lookup, reload and store happen under one lock, so two threads do not both load and
    // store the same key at once.
    synchronized (XmlSchemaImageConstants.class) {
    SoftReference<Icon> ref = _icons.get(key);
    Icon cached = (ref == null) ? null : ref.get();
    if (cached == null) {
      Image image = GraphicsUtils.loadFromResource(key, XmlSchemaImageConstants.class);
      Icon icon = GraphicsUtils.createImageIcon(image);
      ref = new SoftReference<Icon>(icon);
      _icons.put(key, ref);
        return icon;
      }
      return cached;
    }
  }

  /**
   * Load an image from a resource path relative to this class.
   * @param key The resource path of the image
   * @return The image for this key
   * @throws NullPointerException if the key is null.
   */
  public static Image getImage(final String key)
  {
    if (key == null) {
      throw new NullPointerException("key must not be null.");
    }
    
    // Not cached: every call loads the image again.
    return GraphicsUtils.loadFromResource(key, XmlSchemaImageConstants.class);
  }
 }
