/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.addin;

import java.io.IOException;
import java.net.URL;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.TextNode;

/** An XML document node: its text and the XML model read from it. */
public class XMLSourceNode extends TextNode {
    private JDevXmlContext xmlContext;

    public XMLSourceNode() {
    }

    public XMLSourceNode(URL url) {
        super(url);
    }

    public static XmlContext getXmlContext(Context context) {
        return JDevXmlContext.getXmlContext(context);
    }

    /** The context of this node, its model read from the node's text on first use. */
    public JDevXmlContext getXmlContext() {
        if (xmlContext == null) {
            xmlContext = new JDevXmlContext(this);
            xmlContext.setModel(createXmlModel(xmlContext));
            reloadModel();
        }
        return xmlContext;
    }

    protected XmlModel createXmlModel(JDevXmlContext context) {
        return new XmlModel();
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
        if (xmlContext != null)
            setText(xmlContext.getModel().toText());
    }

    @Override
    public void revert() throws IOException {
        super.revert();
        if (xmlContext != null)
            reloadModel();
    }
}
