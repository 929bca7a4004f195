package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import oracle.javatools.status.Issue;
import oracle.javatools.status.IssueList;
import oracle.jdevimpl.xml.schema.XmlSchemaDesignGui;
import oracle.jdevimpl.xml.schema.XmlSchemaLayoutView;
import oracle.jdevimpl.xml.schema.XmlSchemaModel;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;

/**
 * The Swing component of the design view. It builds the tree of DiagramComponents from the root
 * schema element, lays it out and paints it, and turns the mouse and keys into selection,
 * expansion and editing. The tree is built in the background (see DiagramPanel.build) and used
 * on the event thread.
 */
public class Diagram extends JComponent
{
  /**
   * Space around the tree; it is the root Subtree's position.
   */
  private static final int MARGIN = 10;

  private DiagramPanel panel;
  private XmlSchemaDesignGui gui;
  private XmlSchemaLayoutView view;
  private ComponentFactory componentFactory;
  private ExpanderManager expManager = new ExpanderManager();
  private SelectionManager selectionManager;

  /**
   * The components showing each DOM node, and the nodes each component is registered for; a
   * build in the background adds to them while the event thread reads them.
   */
  private Map<Node, java.util.List<DiagramComponent>> allNodes =
    new HashMap<Node, java.util.List<DiagramComponent>>();
  private Map<DiagramComponent, java.util.List<Node>> nodesOfComponent =
    new IdentityHashMap<DiagramComponent, java.util.List<Node>>();

  private Node rootElement;
  private Subtree tree;
  private HierarchalSchemaComponent rootComponent;
  private float zoomFactor = 1.0f;
  /**
   * The expansion state of the last tree in place, while a new one is being built, and the
   * number of the last build asked for.
   */
  private Map expansionState;
  private int builds;
  /**
   * The attribute nodes to show that were asked for while a build was pending.
   */
  private java.util.List<Node> attributeNodesToShow = new ArrayList<Node>();

  /**
   * True while the tree is being laid out; see DiagramComponent.invalidate().
   */
  boolean validating;

  public Diagram(DiagramPanel panel, XmlSchemaDesignGui gui, ComponentFactory componentFactory)
  {
    this.panel = panel;
    this.gui = gui;
    this.view = (XmlSchemaLayoutView)gui.getView();
    this.componentFactory = componentFactory;
    selectionManager = new SelectionManager(this);
    view.addSelectionListener(selectionManager);

    setFocusable(true);
    InputHandler handler = new InputHandler();
    addMouseListener(handler);
    addKeyListener(handler);
    ToolTipManager.sharedInstance().registerComponent(this);
  }

  public XmlSchemaLayoutView getView()
  {
    return view;
  }

  /**
   * The view's base model, the same object as getGui().getView().getBaseModel().
   */
  public XmlSchemaModel getModel()
  {
    return (XmlSchemaModel)view.getBaseModel();
  }

  public XmlSchemaDesignGui getGui()
  {
    return gui;
  }

  DiagramPanel getPanel()
  {
    return panel;
  }

  public SelectionManager getSelectionManager()
  {
    return selectionManager;
  }

  public ExpanderManager getExpManager()
  {
    return expManager;
  }

  public ComponentFactory getComponentFactory()
  {
    return componentFactory;
  }

  /**
   * The component of the schema element; null when there is no tree.
   */
  public HierarchalSchemaComponent getRootComponent()
  {
    return rootComponent;
  }

  /**
   * The root of the tree; null before one is built.
   */
  public Subtree getTree()
  {
    return tree;
  }

  public float getZoomFactor()
  {
    return zoomFactor;
  }

  ////////////////////////////////////////////////////////////////////////////
  //
  // Building the tree
  //
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Builds the tree for the schema element, null for none, in the background, and puts it in
   * place of the previous tree on the event thread. The previous tree is shown till then, but
   * follows no changes: it is destroyed first, as its components give up what the new ones take
   * again. A build stopped with no newer one asked for is started again. The expansion state of
   * the previous tree is kept where the elements match, and the selection follows the view's
   * cursor.
   */
  void setRoot(final Node root)
  {
    if (tree != null && !tree.destroyed)
    {
      expansionState = tree.saveExpansionState();
      tree.destroy();
    }
    final Map state = expansionState;
    final int build = ++builds;
    final Subtree[] built = new Subtree[1];
    final boolean[] complete = new boolean[1];
    panel.build(new Runnable()
      {
        public void run()
        {
          HierarchalSchemaComponent component = root != null ? componentFactory.createSchemaComponent(Diagram.this, root) : null;
          if (component != null)
          {
            built[0] = new Subtree(Diagram.this, new TopLevelComponent(Diagram.this, component));
            built[0].setExpanded(true);
            if (state != null)
            {
              built[0].restoreExpansionState(state);
            }
          }
          complete[0] = true;
        }
      }, new Runnable()
      {
        public void run()
        {
          rootElement = root;
          tree = built[0];
          expansionState = null;
          rootComponent = tree != null ? tree.getRoot().getComponent() : null;
          showAttributeNodes(attributeNodesToShow);
          attributeNodesToShow = new ArrayList<Node>();
          revalidate();
          repaint();
          selectionManager.selectionChanged();
        }
      }, new Runnable()
      {
        public void run()
        {
          if (built[0] != null)
          {
            built[0].destroy();
          }
          // Not after a failure: the change that made it fail asks for a new build
          if (complete[0])
          {
            SwingUtilities.invokeLater(new Runnable()
              {
                public void run()
                {
                  if (build == builds && panel.getGui() != null)
                  {
                    setRoot(root);
                  }
                }
              });
          }
        }
      });
  }

  /**
   * Builds the tree again from the same element, keeping the expansion state.
   */
  public void refreshDiagram()
  {
    setRoot(rootElement);
  }

  /**
   * Expands all below a tree node in the background, where references resolve at once. The event
   * thread waits for it, as the tree it paints is the one that grows.
   */
  private void expandAll(Runnable expansion)
  {
    Runnable nothing = new Runnable()
      {
        public void run()
        {
        }
      };
    panel.build(expansion, nothing, nothing);
    panel.waitForBuild();
    revalidate();
    repaint();
  }

  private void destroyTree()
  {
    if (tree != null)
    {
      tree.destroy();
    }
    tree = null;
    rootComponent = null;
  }

  void dispose()
  {
    destroyTree();
    view.removeSelectionListener(selectionManager);
    ToolTipManager.sharedInstance().unregisterComponent(this);
  }

  ////////////////////////////////////////////////////////////////////////////
  //
  // Components of DOM nodes
  //
  ////////////////////////////////////////////////////////////////////////////

  public synchronized void addToAllNodesMap(Node node, DiagramComponent component)
  {
    java.util.List<DiagramComponent> components = allNodes.get(node);
    if (components == null)
    {
      components = new ArrayList<DiagramComponent>(1);
      allNodes.put(node, components);
    }
    components.add(component);
    java.util.List<Node> nodes = nodesOfComponent.get(component);
    if (nodes == null)
    {
      nodes = new ArrayList<Node>(1);
      nodesOfComponent.put(component, nodes);
    }
    nodes.add(node);
  }

  public synchronized void removeFromAllNodesMap(Node node, DiagramComponent component)
  {
    java.util.List<DiagramComponent> components = allNodes.get(node);
    if (components != null && components.remove(component) && components.isEmpty())
    {
      allNodes.remove(node);
    }
    java.util.List<Node> nodes = nodesOfComponent.get(component);
    if (nodes != null && nodes.remove(node) && nodes.isEmpty())
    {
      nodesOfComponent.remove(component);
    }
  }

  /**
   * Removes every entry of the component.
   */
  synchronized void removeFromAllNodesMap(DiagramComponent component)
  {
    java.util.List<Node> nodes = nodesOfComponent.get(component);
    if (nodes != null)
    {
      for (Node node : new ArrayList<Node>(nodes))
      {
        removeFromAllNodesMap(node, component);
      }
    }
  }

  /**
   * The components of the node that are part of the tree now.
   */
  private synchronized java.util.List<DiagramComponent> getNodeComponents(Node node)
  {
    java.util.List<DiagramComponent> result = new ArrayList<DiagramComponent>();
    java.util.List<DiagramComponent> components = allNodes.get(node);
    if (components != null)
    {
      for (DiagramComponent component : components)
      {
        if (isInTree(component, false))
        {
          result.add(component);
        }
      }
    }
    return result;
  }

  /**
   * A schema component of the node that is shown, or null.
   */
  synchronized DiagramSchemaComponent findComponent(Node node)
  {
    java.util.List<DiagramComponent> components = allNodes.get(node);
    if (components != null)
    {
      for (DiagramComponent component : components)
      {
        if (component instanceof DiagramSchemaComponent && isInTree(component, true))
        {
          return (DiagramSchemaComponent)component;
        }
      }
    }
    return null;
  }

  /**
   * True if the component belongs to the tree in place; one that a build in the background has
   * not put in place yet follows no change.
   */
  boolean isInTree(DiagramComponent component, boolean showing)
  {
    while (component.getParent() != null)
    {
      if (showing && !component.isVisible())
      {
        return false;
      }
      component = component.getParent();
    }
    return component == tree;
  }

  /**
   * Reads the node again in the components showing it; null clears the issue marks of all.
   */
  public void nodeChanged(Node node)
  {
    if (node == null)
    {
      java.util.List<DiagramComponent> components;
      synchronized (this)
      {
        components = new ArrayList<DiagramComponent>(nodesOfComponent.keySet());
      }
      for (DiagramComponent component : components)
      {
        component.handleXMLIssue(null);
      }
    }
    else
    {
      for (DiagramComponent component : getNodeComponents(node))
      {
        if (component instanceof DiagramSchemaComponent)
        {
          ((DiagramSchemaComponent)component).update();
        }
      }
    }
    repaint();
  }

  /**
   * Marks each issue on the components of its node, or of the attribute's element.
   */
  public void handleXMLIssues(IssueList issues)
  {
    for (Issue issue : issues)
    {
      Object construct = issue.getConstruct();
      if (construct instanceof Node)
      {
        java.util.List<DiagramComponent> components = getNodeComponents((Node)construct);
        if (components.isEmpty() && construct instanceof Attr)
        {
          components = getNodeComponents(((Attr)construct).getOwnerElement());
        }
        for (DiagramComponent component : components)
        {
          component.handleXMLIssue(issue);
        }
      }
    }
    repaint();
  }

  /**
   * Opens the attribute containers of the nearest shown ancestors of the attribute nodes; while a
   * build is pending, in the tree that it puts in place.
   */
  public void showAttributeNodes(java.util.List<Node> nodes)
  {
    if (tree == null || tree.destroyed)
    {
      attributeNodesToShow.addAll(nodes);
      return;
    }
    for (Node node : nodes)
    {
      for (Node ancestor = node.getParentNode(); ancestor != null; ancestor = ancestor.getParentNode())
      {
        java.util.List<DiagramComponent> components = getNodeComponents(ancestor);
        if (!components.isEmpty())
        {
          for (DiagramComponent component : components)
          {
            for (int i = 0; i < component.getChildCount(); i++)
            {
              if (component.getChild(i) instanceof AttributeContainer)
              {
                ((AttributeContainer)component.getChild(i)).setExpanded(true);
              }
            }
          }
          break;
        }
      }
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  //
  // Layout and painting
  //
  ////////////////////////////////////////////////////////////////////////////

  /**
   * The tree's size and margins, zoomed.
   */
  public Dimension getPreferredSize()
  {
    if (tree == null)
    {
      return new Dimension(0, 0);
    }
    return new Dimension((int)Math.ceil((tree.getPreferredWidth() + 2 * MARGIN) * zoomFactor),
                         (int)Math.ceil((tree.getPreferredHeight() + 2 * MARGIN) * zoomFactor));
  }

  public void doLayout()
  {
    layoutTree();
  }

  /**
   * Lays out the components that need it.
   */
  void layoutTree()
  {
    if (tree != null && !tree.valid)
    {
      validating = true;
      try
      {
        tree.setBounds(MARGIN, MARGIN, tree.getPreferredWidth(), tree.getPreferredHeight());
        tree.validate();
      }
      finally
      {
        validating = false;
      }
    }
  }

  /**
   * Paints the whole tree, zoomed, whatever the size of this component; the export paints
   * through here too.
   */
  public void paint(Graphics g)
  {
    Graphics2D g2d = (Graphics2D)g.create();
    try
    {
      Rectangle clip = g2d.getClipBounds();
      g2d.setColor(GraphicsUtils.DIAGRAM_BACKGROUND_COLOR);
      g2d.fill(clip != null ? clip : new Rectangle(getPreferredSize()));
      if (tree != null)
      {
        layoutTree();
        g2d.scale(zoomFactor, zoomFactor);
        g2d.translate(tree.x, tree.y);
        tree.paint(g2d);
      }
    }
    finally
    {
      g2d.dispose();
    }
  }

  /**
   * The component's bounds in this component's coordinates, zoomed.
   */
  Rectangle getViewBounds(DiagramComponent component)
  {
    layoutTree();
    Rectangle bounds = component.getBounds(null);
    for (DiagramComponent parent = component.getParent(); parent != null; parent = parent.getParent())
    {
      bounds.translate(parent.x, parent.y);
    }
    return new Rectangle((int)(bounds.x * zoomFactor), (int)(bounds.y * zoomFactor),
                         (int)Math.ceil(bounds.width * zoomFactor),
                         (int)Math.ceil(bounds.height * zoomFactor));
  }

  public void scrollToVisible(DiagramComponent component)
  {
    scrollRectToVisible(getViewBounds(component));
  }

  /**
   * The deepest component at a point of this component, or null.
   */
  private DiagramComponent getDiagramComponentAt(MouseEvent e)
  {
    if (tree == null)
    {
      return null;
    }
    layoutTree();
    return tree.getComponentAt(new Point((int)(e.getX() / zoomFactor) - tree.x,
                                         (int)(e.getY() / zoomFactor) - tree.y));
  }

  /**
   * The issue of the component under the mouse, or the annotation of its schema component. Lines
   * of joined messages are split at "~~".
   */
  public String getToolTipText(MouseEvent e)
  {
    for (DiagramComponent component = getDiagramComponentAt(e); component != null;
         component = component.getParent())
    {
      String error = component.getLastError();
      if (error != null && error.length() > 0)
      {
        return toHtml(error.split("~~"));
      }
      if (component instanceof DiagramSchemaComponent)
      {
        String annotation;
        view.acquireReadLock();
        try
        {
          annotation = ModelUtils.getAnnotation(view.getTreeTraversal(),
                                                ((DiagramSchemaComponent)component).getDomElement());
        }
        finally
        {
          view.releaseReadLock();
        }
        return annotation != null ? toHtml(annotation.split("\n")) : null;
      }
    }
    return null;
  }

  private static String toHtml(String[] lines)
  {
    StringBuilder html = new StringBuilder("<html>");
    for (int i = 0; i < lines.length; i++)
    {
      if (i > 0)
      {
        html.append("<br>");
      }
      html.append(lines[i].trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
    }
    return html.append("</html>").toString();
  }

  /**
   * The schema component a component belongs to, or null.
   */
  private static DiagramSchemaComponent getSchemaComponent(DiagramComponent component)
  {
    while (component != null && !(component instanceof DiagramSchemaComponent))
    {
      component = component.getParent();
    }
    return (DiagramSchemaComponent)component;
  }

  /**
   * The schema component shown as the given tree node, a Subtree or a schema component; null if
   * it is hidden.
   */
  private static DiagramSchemaComponent getNodeComponent(DiagramComponent node)
  {
    if (node instanceof Subtree)
    {
      TopLevelComponent root = ((Subtree)node).getRoot();
      return root.isVisible() ? root.getComponent() : null;
    }
    return node instanceof DiagramSchemaComponent ? (DiagramSchemaComponent)node : null;
  }

  /**
   * Arrow keys: Up and Down go to the previous and next sibling, Left collapses or goes to the
   * parent, Right expands or goes to the first child.
   */
  private void navigate(DiagramSchemaComponent active, int key)
  {
    // The tree node of the active component: its Subtree, or itself inside a container
    DiagramComponent node = active.getParent() instanceof TopLevelComponent ?
                            active.getParent().getParent() : active;
    Subtree subtree = node instanceof Subtree ? (Subtree)node : null;
    DiagramSchemaComponent target = null;
    if (key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN)
    {
      DiagramComponent parent = node.getParent();
      DiagramComponent sibling = node;
      while (parent != null && target == null &&
             (sibling = key == KeyEvent.VK_DOWN ? parent.getNextChild(sibling) :
                                                  parent.getPreviousChild(sibling)) != null)
      {
        if (sibling.isVisible())
        {
          target = getNodeComponent(sibling);
        }
      }
    }
    else if (key == KeyEvent.VK_LEFT)
    {
      if (subtree != null && subtree.isExpanded() && subtree.getRoot().getComponent().isExpandable())
      {
        subtree.setExpanded(false);
      }
      else
      {
        for (DiagramComponent parent = node.getParent(); parent != null && target == null;
             parent = parent.getParent())
        {
          target = getNodeComponent(parent);
        }
      }
    }
    else if (subtree != null)
    {
      if (!subtree.isExpanded())
      {
        subtree.setExpanded(true);
      }
      else
      {
        // A reference subtree hides its root: go down to its first child
        Subtree child = subtree.getFirstSubtree();
        while (child != null && (target = getNodeComponent(child)) == null && child.isExpanded())
        {
          child = child.getFirstSubtree();
        }
      }
    }
    if (target != null)
    {
      selectionManager.select(target);
      scrollToVisible(target);
    }
  }

  private class InputHandler extends MouseAdapter implements KeyListener
  {
    public void keyPressed(KeyEvent e)
    {
      DiagramSchemaComponent active = selectionManager.getActiveComponent();
      int key = e.getKeyCode();
      if (active == null)
      {
        if (rootComponent != null && key >= KeyEvent.VK_LEFT && key <= KeyEvent.VK_DOWN)
        {
          selectionManager.select(rootComponent);
        }
      }
      else if (key >= KeyEvent.VK_LEFT && key <= KeyEvent.VK_DOWN)
      {
        navigate(active, key);
      }
      else if (key == KeyEvent.VK_F2)
      {
        EditableTextComponent editor = active.getFavoriteEditor();
        if (editor != null)
        {
          editor.startEditing();
        }
      }
      else if (key == KeyEvent.VK_MULTIPLY)
      {
        // Expand all below the active component
        final DiagramComponent node = active.getParent() instanceof TopLevelComponent ?
                                      active.getParent().getParent() : null;
        final DiagramSchemaComponent component = active;
        expandAll(new Runnable()
          {
            public void run()
            {
              if (node instanceof Subtree)
              {
                ((Subtree)node).expandAll();
              }
              else
              {
                component.handleExpandAll();
              }
            }
          });
      }
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void mousePressed(MouseEvent e)
    {
      requestFocusInWindow();
      DiagramComponent component = getDiagramComponentAt(e);
      if (!dispatch(component, e))
      {
        selectionManager.select(getSchemaComponent(component));
        if (e.isPopupTrigger())
        {
          gui.showPopupMenu(e);
        }
      }
    }

    public void mouseReleased(MouseEvent e)
    {
      if (e.isPopupTrigger())
      {
        gui.showPopupMenu(e);
      }
    }

    /**
     * A double click edits the text under the mouse, or else the favourite editor.
     */
    public void mouseClicked(MouseEvent e)
    {
      DiagramComponent component = getDiagramComponentAt(e);
      if (!dispatch(component, e) && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e))
      {
        DiagramSchemaComponent schemaComponent = getSchemaComponent(component);
        EditableTextComponent editor = component instanceof EditableTextComponent ?
                                       (EditableTextComponent)component :
                                       schemaComponent != null ? schemaComponent.getFavoriteEditor() : null;
        if (editor != null)
        {
          editor.startEditing();
        }
      }
    }

    /**
     * Offers the event to the first MouseAware at or above the component; true if it used it.
     */
    private boolean dispatch(DiagramComponent component, MouseEvent e)
    {
      for (; component != null; component = component.getParent())
      {
        if (component instanceof MouseAware)
        {
          MouseAware mouseAware = (MouseAware)component;
          return e.getID() == MouseEvent.MOUSE_PRESSED ? mouseAware.mousePressed(e) : mouseAware.mouseClicked(e);
        }
      }
      return false;
    }
  }
}
