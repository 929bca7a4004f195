/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.gui.jdev;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.XmlGuiFactory;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.XmlViewFactory;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.model.Project;
import oracle.javatools.status.Issue;
import oracle.javatools.status.IssueList;

import org.w3c.dom.Attr;

/** The XML context of a document node of the IDE: its model, views and GUIs. */
public class JDevXmlContext extends XmlContext {
    private final XMLSourceNode node;
    private final List<XmlViewFactory> viewFactories = new ArrayList<XmlViewFactory>();
    private final List<XmlGuiFactory> guiFactories = new ArrayList<XmlGuiFactory>();
    private final Map<XmlUsage, XmlGui> guis = new HashMap<XmlUsage, XmlGui>();
    private XmlGui activeGui;
    private IssueList issueList = new IssueList();

    public JDevXmlContext(XMLSourceNode node) {
        super(node.getURL());
        this.node = node;
    }

    /** The context of the XML document node of an IDE context, or null. */
    public static JDevXmlContext getXmlContext(Context context) {
        if (context == null || !(context.getNode() instanceof XMLSourceNode))
            return null;
        return ((XMLSourceNode) context.getNode()).getXmlContext();
    }

    public XMLSourceNode getIdeDocument() {
        return node;
    }

    public Project getProject() {
        return Ide.getActiveProject();
    }

    public void registerViewFactory(XmlViewFactory factory) {
        viewFactories.add(factory);
    }

    public void registerGuiFactory(XmlGuiFactory factory) {
        guiFactories.add(factory);
    }

    /** The stand-in reads no preference, so none is kept. */
    public void setPreferenceValue(String key, Object value) {
    }

    /** A new view of the model for that use, from the registered factories, else a plain one. */
    public XmlView createView(XmlUsage usage) {
        XmlView view = null;
        for (XmlViewFactory factory : viewFactories)
            if (view == null)
                view = factory.createView(usage);
        if (view == null)
            view = new XmlView();
        view.setBaseModel(getModel());
        return view;
    }

    /** The GUI for that use, created by the registered factories on first request, or null. */
    public XmlGui createGui(XmlUsage usage) {
        XmlGui gui = guis.get(usage);
        for (int i = 0; gui == null && i < guiFactories.size(); i++)
            gui = guiFactories.get(i).createGui(usage, createView(usage));
        if (gui != null)
            guis.put(usage, gui);
        return gui;
    }

    /** The GUI made for that use, or null. */
    public XmlGui getGui(XmlUsage usage) {
        return guis.get(usage);
    }

    public XmlGui getActiveGui() {
        return activeGui;
    }

    public void setActiveGui(XmlGui gui) {
        activeGui = gui;
    }

    public IssueList getIssueList() {
        return issueList;
    }

    /** Sets the issues of the document and tells the model's listeners ("XmlModelIssueList"). */
    public void setIssueList(IssueList issueList) {
        IssueList old = this.issueList;
        this.issueList = issueList;
        getModel().firePropertyChange("XmlModelIssueList", old, issueList);
    }

    /**
     * Checks the document again (the validators and references its metadata names) and sets the
     * issues found. An issue on an attribute offers one fix: removing the attribute.
     */
    public void validate() {
        IssueList issues = new IssueList();
        for (Issue issue : getModel().getXmlMetadataResolver().validate()) {
            if (issue.getConstruct() instanceof Attr)
                issue = new Issue(issue.getConstruct(), issue.getSeverity(), issue.getMessage(),
                                  Collections.singletonList(removal((Attr) issue.getConstruct())));
            issues.add(issue);
        }
        setIssueList(issues);
    }

    private Action removal(final Attr attribute) {
        return new AbstractAction("Remove " + attribute.getName()) {
            public void actionPerformed(ActionEvent e) {
                XmlModel model = getModel();
                model.startTransaction((String) getValue(NAME));
                try {
                    attribute.getOwnerElement().removeAttributeNode(attribute);
                    model.commitTransaction();
                } catch (XmlCommitException ex) {
                    model.rollbackTransaction();
                }
            }
        };
    }

    /** Shows the context menu of a GUI of this document where the mouse is. */
    public static void showContextMenu(XmlGui gui, MouseEvent event) {
        XmlModel model = gui.getView().getBaseModel();
        JDevXmlContext context = (JDevXmlContext) model.getContext();
        context.setActiveGui(gui);
        new ContextMenu(Context.newIdeContext(context.getIdeDocument())).show(event);
    }
}
