/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.addin;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;
import oracle.ide.Context;
import oracle.ide.model.TextNode;
import oracle.ide.model.UpdateMessage;

/**
 * An XML document node: its text and the XML model read from it. A change of the text is read
 * into the model again; a change of the model is written into the text.
 */
public class XMLSourceNode extends TextNode {
    private JDevXmlContext xmlContext;
    private boolean writingModel;

    public XMLSourceNode() {
    }

    public XMLSourceNode(URL url) {
        super(url);
    }

    public static XmlContext getXmlContext(Context context) {
        return JDevXmlContext.getXmlContext(context);
    }

    /** The context of this node, its model read from the node's text on first use. */
    public synchronized JDevXmlContext getXmlContext() {
        if (xmlContext == null) {
            xmlContext = new JDevXmlContext(this);
            registerViewFactories(xmlContext);
            registerGuiFactories(xmlContext);
            registerServiceProviders(xmlContext);
            xmlContext.setModel(createXmlModel(xmlContext, createMetadataProvider(xmlContext, true)));
            reloadModel();
            xmlContext.getModel().addModelListener(new XmlModelListener() {
                public void modelChanged(XmlModelEvent event) {
                    if (event.isDomTreeChanged() && !event.containsPropertyChange("documentChanged"))
                        flushModel();
                    if (event.isDomTreeChanged() || event.containsPropertyChange("documentChanged"))
                        xmlContext.validate();
                }
            });
            xmlContext.validate();
        }
        return xmlContext;
    }

    protected void registerViewFactories(JDevXmlContext context) {
    }

    protected void registerGuiFactories(JDevXmlContext context) {
    }

    protected void registerServiceProviders(JDevXmlContext context) {
    }

    protected MetadataProvider createMetadataProvider(JDevXmlContext context, boolean isSourceModel) {
        return null;
    }

    protected XmlModel createXmlModel(JDevXmlContext context, MetadataProvider provider) {
        return new XmlModel(provider);
    }

    /** The metadata files that register this node type's references and declarations. */
    public List<URL> getIndexingMetadataURLS() {
        return Collections.emptyList();
    }

    public XmlModel getModel(Object project) {
        return getXmlContext().getModel();
    }

    /** Reads the model again from the text. */
    protected void reloadModel() {
        try {
            xmlContext.getModel().load(getText());
        } catch (IOException e) {
            xmlContext.getModel().load(null);
        }
    }

    /** Writes the model back into the text. */
    public void flushModel() {
        if (xmlContext != null && !writingModel) {
            writingModel = true;
            try {
                setText(xmlContext.getModel().toText());
            } finally {
                writingModel = false;
            }
        }
    }

    /** A new text, typed by the user, is read into the model. */
    @Override
    public void setText(String text) {
        super.setText(text);
        if (xmlContext != null && !writingModel)
            reloadModel();
    }

    @Override
    public void revert() throws IOException {
        super.revert();
        if (xmlContext != null)
            reloadModel();
        notifyObservers(UpdateMessage.OBJECT_RELOADED);
    }

    @Override
    public Icon getIcon() {
        return null;
    }
}
