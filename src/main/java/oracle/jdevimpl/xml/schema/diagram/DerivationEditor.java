/*
 * A fixed-choice list that shows how a type derives from its base, which the user picks but cannot
 * type into. Offered choices are given as an OR of bit flags and listed as localized labels in
 * type, extension, restriction order. The current value is a single flag mapped to and from its
 * label. With DERIVATION_UNKNOWN the editor reports zero size and vanishes from the surrounding
 * layout.
 */
package oracle.jdevimpl.xml.schema.diagram;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import oracle.jdevimpl.xml.schema.SchemaConstants;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

/**
 * A ListComponent for determining the desired action with regards to type
 * derivation.  If we are not deriving from a type def, this component
 * will show up as empty; otherwise it can be DERIVATION_TYPE,
 * DERIVATION_EXTENSION or DERIVATION_RESTRICTION.
 *
 * This differs from a regular list component in that the user cannot
 * edit the values.
 */
public class DerivationEditor
  extends ListComponent
{
  /**
   * Flags are powers of two so sets of them can be ORed; UNKNOWN is zero and matches no bit.
   */
  public static final int DERIVATION_UNKNOWN     = 0x0;
  public static final int DERIVATION_TYPE        = 0x1; // derivation follows type
  public static final int DERIVATION_EXTENSION   = 0x2; // derivation follows extension
  public static final int DERIVATION_RESTRICTION = 0x4; // derivation follows restriction

  private int value;

  /**
   * Constructor.
   */
  public DerivationEditor(Diagram diagram) {
    this(diagram, DERIVATION_EXTENSION |
         DERIVATION_RESTRICTION);
  }

  /**
   * Constructor.
   */
  public DerivationEditor(Diagram        diagram,
                          int            possibleDerivationTypes) {
    this(diagram, possibleDerivationTypes, DERIVATION_UNKNOWN);
  }

  /**
   * Constructor.
   */
  public DerivationEditor(Diagram        diagram,
                          int            possibleDerivationTypes,
                          int            initialValue)
  {
    super(diagram, false);
    setPossibleValues(possibleDerivationTypes);
    // The items are set before the value, so the initial label is chosen from a list that is
    // already filled.
    setValue(initialValue);
  }

  public int getPreferredWidth() {
    if (value != DERIVATION_UNKNOWN) {
      return super.getPreferredWidth();
    } else {
      return 0;
    }
  }

  public int getPreferredHeight() {
    if (value != DERIVATION_UNKNOWN) {
      return super.getPreferredHeight();
    } else {
      return 0;
    }
  }

  /**
   * Set the value.
   */
  public void setValue(int value) {
    // UNKNOWN and any unmapped number set the text to null.
    this.value = value;
    setText(getTextForValue(value));
  }

  /**
   * Get the value.
   */
  public int getValue() {
    return value;
  }

  /**
   * Set the possible values.
   */
  public void setPossibleValues(int possibleValues) {
    // Example: EXTENSION|RESTRICTION = 0x6 lists the extends and restricts labels; 0x2 lists only
    // extends; 0 gives an empty list.
    ArrayList itemList = new ArrayList(3);
    if ((possibleValues & DERIVATION_TYPE) ==
        DERIVATION_TYPE) {
      itemList.add(getTextForValue(DERIVATION_TYPE));
    }
    if ((possibleValues & DERIVATION_EXTENSION) ==
        DERIVATION_EXTENSION) {
      itemList.add(getTextForValue(DERIVATION_EXTENSION));
    }
    if ((possibleValues & DERIVATION_RESTRICTION) ==
        DERIVATION_RESTRICTION) {
      itemList.add(getTextForValue(DERIVATION_RESTRICTION));
    }
    setItems((String[])itemList.toArray(new String[0]));
  }

  /**
   * Each read of the editor's text also refreshes value from that text; a label that matches none
   * gives UNKNOWN.
   */
  protected String getEditorValue() {
    String text = super.getEditorValue();
    value = getValueFromText(text);
    return text;
  }

  /**
   * Reference kinds outside the three handled here give UNKNOWN, which hides the editor.
   */
  public void setValueFromReferenceType(int refType) {
    switch (refType) {
    case SchemaConstants.REFERENCE_TYPE_RESTRICTION_BASE:
      setValue(DerivationEditor.DERIVATION_RESTRICTION);
      break;
    case SchemaConstants.REFERENCE_TYPE_EXTENSION_BASE:
      setValue(DerivationEditor.DERIVATION_EXTENSION);
      break;
    case SchemaConstants.REFERENCE_TYPE_ELEMENT_TYPE:
      setValue(DerivationEditor.DERIVATION_TYPE);
      break;
    default:
      setValue(DerivationEditor.DERIVATION_UNKNOWN);
    }
  }

  private String getTextForValue(int value) {
    switch (value) {
    case DERIVATION_TYPE:
      return(XmlSchemaArb.getString(XmlSchemaArb.TYPE));
    case DERIVATION_EXTENSION:
      return(XmlSchemaArb.getString(XmlSchemaArb.EXTENDS));
    case DERIVATION_RESTRICTION:
      return(XmlSchemaArb.getString(XmlSchemaArb.RESTRICTS));
    default:
      return (null);
    }
  }

  /**
   * Labels are compared by exact equality, so the mapping relies on the same localized strings
   * that getTextForValue returns.
   */
  private int getValueFromText(String text) {
    if (XmlSchemaArb.getString(XmlSchemaArb.TYPE).equals(text)) {
        return DERIVATION_TYPE;
    } else if (XmlSchemaArb.getString(XmlSchemaArb.EXTENDS).equals(text)) {
      return DERIVATION_EXTENSION;
    } else if (XmlSchemaArb.getString(XmlSchemaArb.RESTRICTS).equals(text)) {
      return DERIVATION_RESTRICTION;
    }
    return DERIVATION_UNKNOWN;
  }

  /**
   * Overridden with an empty body, so key releases never reach the superclass handling.
   */
  public void handleKeyRelease(KeyEvent ke) {
      // key releases are ignored
  }

}
