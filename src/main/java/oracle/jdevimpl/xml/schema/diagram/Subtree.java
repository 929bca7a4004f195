package oracle.jdevimpl.xml.schema.diagram;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.model.XmlView;
import oracle.jdevimpl.xml.schema.ReferenceNode;
import oracle.jdevimpl.xml.schema.SchemaConstants;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Lays out a graph as a tree. This represents a single node in the tree.
 */
public class Subtree extends DiagramComponent implements Expandable, oracle.jdevimpl.xml.schema.NodeListener
{
  // The root node and the subtree
  protected TopLevelComponent root;
  protected Subtree subtrees[];
  protected boolean expanded;
  
  // Sizes to calculate only once
  protected int layoutWidth = -1;
  protected int layoutHeight = -1;
  
  // Offsets to calculate only once
  private int rootConnectionY;
  private int subtreesSpan;
  
  // Number of root node's child nodes - used to see if content has been added
  private int rootChildCount = -1;
  
/**
 * Spacing between subtrees and root component.
 */
protected static final int PARENT_CHILD_SPACING = 20;

/**
 * Spacing between sibling nodes.
 */
protected static final int SIBLING_SPACING = 5;

  // Marker used to indicate that a subtree is expanded
  private static final Object EXPANDED = new Object();
 /**
 * Creates a tree rooted at the given node
 */
public Subtree(Diagram diagram, TopLevelComponent root)
{
  super(diagram);

  this.root = root;
  add(root);
  //Watch out for group
  if(root.getComponent() instanceof IconicModelGroup){
    setExpanded(true);
  }
  
  // Baseline for expandIfNodesAdded() and for the child count stored by saveExpansionState().
  rootChildCount = ModelUtils.getContentCount(diagram.getView(), root.getComponent().getDomElement());
  // Listen for changes to the schema component
  diagram.getView().addNodeListener(root.getComponent().getDomElement(), this);
}

  public void destroy()
  {
    super.destroy();
    destroySubtrees();
    root.destroy();
    // Must name the same DOM element the constructor registered the listener on.
    diagram.getView().removeNodeListener(root.getComponent().getDomElement(), this);
  }

/**
 * XmlView node change notification.
 */
  public void nodeChanged(Node node)
  {
    if (diagram.isInTree(this, false))
    {
      update();
    }
  }

/**
 * Returns the root node.
 */
public TopLevelComponent getRoot()
{
  return root;
}

/**
 * Updates the subtree by taking in new information (e.g. new content added to
 * the DOM) and refreshing itself.
 */
public void update()
{
  if (ModelUtils.isInBackgroundThreadAndInterrupted())
  {
    return;
  }

  // Runs first so that a root whose content grew is saved as expanded. The state must be captured
  // before destroySubtrees(), which collapses this tree and discards its children. Rebuilt
  // children start hidden and are reopened from the saved map.
  expandIfNodesAdded();
  
  // If the users has expanded the subtree, or there's one already there, we'll update.
  if(expanded || subtrees != null){
    // Save the expansion state of the subtrees including cyclic ones.
    Map state = saveExpansionState();
    // Remove old nodes
    destroySubtrees();
    // Create subtrees again
    createSubtrees();
    // Restore visibility of subtrees
    restoreExpansionState(state);
  }
}

/**
 * Checks to see if any new nodes have been added to the root node's DOM element.
 */
private void expandIfNodesAdded()
{
  int oldCount = rootChildCount;
  // Grab the current number of nodes under the root
  rootChildCount = ModelUtils.getContentCount(diagram.getView(), root.getComponent().getDomElement());
  // -1 means no count has been taken yet. Only growth expands the tree; removed content never
  // collapses it.
  if(oldCount != -1 && rootChildCount > oldCount){
    expanded = true;
  }
}

/**
 * Override the superclass method in order to return the real preferred width.
 */
public int getPreferredWidth()
{
  if (layoutWidth == -1)
  {
    computeSizes();
  }
  return layoutWidth;
}

/**
 * Override the superclass method in order to return the real preferred height.
 */
public int getPreferredHeight()
{
  // layoutWidth == -1 is the one stale flag for both sizes and the connection offsets, because
  // computeSizes() sets them together.
  if (layoutWidth == -1)
  {
    computeSizes();
  }
  return layoutHeight;
}

  /**
   * Forwards the getBackground call to the parent DiagramComponent (if one 
   * exists). This allows the TopLevelComponent's GridComponent to keep track
   * of whether or not rows are selected and adjust their color use for 
   * unselected items based on their location in the tree.
   */
  public Color getBackground()
  {
    if (parent != null)
    {
      // Delegating up the parent chain makes a nested node report its parent's background instead
      // of its own.
      return parent.getBackground();
    }
    else
    {
      return super.getBackground();
    }
  }
  
/**
 * Gets the first subtree of this subtree.
 */
public Subtree getFirstSubtree()
{
  if (subtrees == null)
  {
    createSubtrees();
  }
  // Builds the children lazily and returns null when the root has no child subtrees.
  return subtrees.length == 0? null : subtrees[0];
}

/**
 * Gets the next subtree of this subtree.  Useful for continuing a traversal
 * of the sibling subtrees (thus this method is usually called with <code>
 * tree.getParentSubtree().getNextSubtree(tree)</code>).
 */
public Subtree getNextSubtree(Subtree subtree)
{
  // Wraps from the last sibling to the first. A lone sibling returns null rather than itself, and
  // so does a subtree that is not a child.
  if(subtrees.length == 1){
    return null;
  }
  
  int index = getIndexOf(subtree);
  if(index == -1){
    return null;
  }
  
  // Return the next subtree if there is one, otherwise the first one.
  return index < subtrees.length - 1? subtrees[index + 1] : subtrees[0];
}

/**
 * Gets the previous subtree of this subtree.  Useful for continuing a traversal
 * of the sibling subtrees (thus this method is usually called with <code>
 * tree.getParentSubtree().getPreviousSubtree(tree)</code>).
 */
public Subtree getPreviousSubtree(Subtree subtree)
{
  if(subtrees.length == 1){
    return null;
  }
  
  int index = getIndexOf(subtree);
  if(index == -1){
    return null;
  }
  
  // Wraps from the first sibling to the last.
  return index > 0? subtrees[index - 1] : subtrees[subtrees.length - 1];
}

/**
 * Computes the preferred size of the tree and the vertical offsets of the
 * root and subtree connection points.
 */
protected void computeSizes()
{
  // Root + our width
  layoutWidth = insets.left + (root.isVisible()? root.getPreferredWidth() : 0)
                + insets.right;

  // Collapsed or childless trees size to the root alone. Zeroing both offsets makes layout and
  // painting treat them as having no children.
  if (!expanded || subtrees == null || subtrees.length == 0)
  {
    rootConnectionY = 0;
    subtreesSpan = 0;

    layoutWidth = insets.left + root.getPreferredWidth() + insets.right;
    layoutHeight = insets.top + root.getPreferredHeight() + insets.bottom;
    return;
  }

  // Subtree span + our width
  if (subtrees.length == 1)
  {
    // A single child gets half the parent-child gap. layout() applies the same rule when placing
    // the subtree column, so both must change together.
    layoutWidth += PARENT_CHILD_SPACING / 2;
  }
  else
  {
    layoutWidth += PARENT_CHILD_SPACING;
  }

  // Longest subtree width
  int maxSubtreeWidth = 0;

  // Tree vertical extent to the left of root connection
  rootConnectionY = root.isVisible() ? root.getChildConnectionYOffset() : 0;

  // Tree vertical extent above	and below root center
  subtreesSpan = 0;
  int allSubtreesHeight = 0;

  // Calculate sizes
  for (int i = 0; i < subtrees.length; i++)
  {
    // New max width
    if (subtrees[i].getPreferredWidth() > maxSubtreeWidth)
    {
      maxSubtreeWidth = subtrees[i].getPreferredWidth();
    }

    // Total height of subtrees
    allSubtreesHeight += subtrees[i].getPreferredHeight();

    // Total height of entire subtree above/below root
    if (i == subtrees.length - 1)
    {
      // The last child counts only down to its connection point, so the sum ends where its edge
      // attaches.
      subtreesSpan += subtrees[i].getConnectionYOffset();
    }
    else
    {
      subtreesSpan += subtrees[i].getPreferredHeight();
    }

    if (i == 0)
    {
      // Subtracting the first child's connection offset makes the sum start at the first
      // connection point rather than the top of the column.
      subtreesSpan -= subtrees[i].getConnectionYOffset();
    }
  }

  // Largest subtree width and vertical space between nodes
  layoutWidth += maxSubtreeWidth;

  // Include sibling space in heights and height-based vertical extents
  int siblingSpace = SIBLING_SPACING * (subtrees.length - 1);

  // Vertical extent of all subtrees (not including space inserted because of
  // root)
  subtreesSpan += siblingSpace;
  allSubtreesHeight += siblingSpace;
  // Converts the summed extents into the distance from the top of the subtree column to the
  // midpoint between the first and last child's connection points. Example: heights 40 and 30 with
  // connection offsets 10 and 15 give a span of 40 - 10 + 15 + 5 = 50. That yields 50 / 2 + 10 =
  // 35, halfway between y=10 and y=60.
  subtreesSpan = subtreesSpan / 2 + subtrees[0].getConnectionYOffset();

  // Distance between subtree vertical extent and connection, below root
  int rootConnectionYBelow = root.isVisible() ? root.getPreferredHeight()
                                                - rootConnectionY : 0;
  // Part of the subtree column that lies below the midpoint the root is lined up with.
  int subtreesYBelow= allSubtreesHeight - subtreesSpan;

  // Final height
  layoutHeight = insets.top +
                 Math.max(rootConnectionY, subtreesSpan) +
                 Math.max(rootConnectionYBelow, subtreesYBelow) +
                 insets.bottom;
}

/**
 * Paints the connecting lines between nodes.
 */
public void paintChildren(Graphics g)
{
  // Edges are painted after the children, so the lines are drawn over them.
  super.paintChildren(g);
	if(expanded && subtrees != null && subtrees.length > 0)
		paintEdges(g);
}

protected void paintEdges(Graphics g)
{
	Graphics2D g2d = (Graphics2D)g;
          
  // Root connection point
  int rootX = root.isVisible()
                ? root.getX() + root.getChildConnectionXOffset()
                : insets.left;
  // With the root hidden, edges start at the left inset, level with the subtrees' midpoint.
  int rootY = root.isVisible()
                ? root.getY() + root.getChildConnectionYOffset()
                : subtreesSpan + insets.top;

  for (int i = 0; i < subtrees.length; i++)
  {
    Subtree subtree = subtrees[i];
    // Each edge uses its child root's stroke. The previous stroke is restored after every edge so
    // it does not carry over to the next one.
    Stroke stroke = subtree.getRoot().getStroke();
    Stroke oldStroke = null;            
           
    // Set new stroke
    if(stroke != null){
      oldStroke = g2d.getStroke();
      g2d.setStroke(stroke);
    }

    // Draw connecting lines
    int srcX = rootX;
    int srcY = rootY;
    // Edges run in three segments: across to the middle of the gap, vertically to the child's
    // connection y, then across into the child.
    int destX = root.isVisible() ? (root.getX() + root.getWidth() + subtree.getX()) / 2
                                 : (rootX + subtree.getX()) / 2; 
    int destY = srcY;
    g.drawLine(srcX, srcY, destX, destY);
    
    srcX = destX;
    destY = subtree.getY() + subtree.getConnectionYOffset();
    g.drawLine(srcX, srcY, destX, destY);
    
    srcY = destY;
    destX = subtree.getX() + subtree.getConnectionXOffset();
    g.drawLine(srcX, srcY, destX, destY);

    if(oldStroke != null){            
      g2d.setStroke(oldStroke);
    }
  }
}

/**
 * Override superclass method to do subtree layout (see{@link
 * #computeSizes()}).
 */
public void layout()
{
  if (layoutWidth == -1)
  {
    computeSizes();
  }

	// Layout root
  int subtreeY;
	if(expanded && subtrees != null && subtrees.length > 0){
    // The root's connection point and the subtrees' midpoint end up at the same y. Whichever is
    // nearer its own top is shifted down by the difference.
    if (rootConnectionY > subtreesSpan)
    {
      // Attach root to top of tree
      root.setBounds(insets.left, insets.top, root.getPreferredWidth(),
                             root.getPreferredHeight());

      subtreeY = insets.top + rootConnectionY - subtreesSpan;
    }
    else
    {
      // Attach root to connection point in tree
      root.setBounds(insets.left, insets.top + subtreesSpan - rootConnectionY,
                             root.getPreferredWidth(), root.getPreferredHeight());

      subtreeY = insets.top;
    }
	}
  else
  {
    // Tree collapsed, we're always at the top
    root.setBounds(insets.left, insets.top, root.getPreferredWidth(),
                           root.getPreferredHeight());

    subtreeY = 0;
  }
  
  // Layout subtrees
  if(expanded && subtrees != null){
    // X origin of all subtrees
    int subtreeX = insets.left +
                   (root.isVisible() ? root.getWidth() : 0) +
                   (subtrees.length > 1 ? PARENT_CHILD_SPACING : PARENT_CHILD_SPACING / 2);

    for (int i = 0; i < subtrees.length; i++)
    {
      subtrees[i].setBounds(subtreeX, subtreeY,
                            subtrees[i].getPreferredWidth(),
                            subtrees[i].getPreferredHeight());
      // Subtrees are stacked with SIBLING_SPACING between them and none after the last, the same
      // length - 1 gaps computeSizes() counts.
      subtreeY += subtrees[i].getHeight();
      if(i < subtrees.length - 1){
        subtreeY += SIBLING_SPACING;
      }
    }
  }
}
/**
 * X offset of connection point with parent.  
 */
public int getConnectionXOffset()
{
  return insets.left +
         (root.isVisible() ? root.getParentConnectionXOffset() : 0);
}

/**
 * Y offset of connection point with parent.
 */
public int getConnectionYOffset()
{
  if (layoutWidth == -1)
  {
    computeSizes();
  }

  if (expanded && subtrees != null && subtrees.length > 0)
  {
    // Must agree with layout(), which puts the root's connection point at the larger of the two
    // offsets.
    if (rootConnectionY > subtreesSpan)
    {
      // Attach to tree at root connection point
      return insets.top + rootConnectionY;
    }
    else
    {
      // Attach to top of tree
      return insets.top + subtreesSpan;
    }
  }
  else
  {
    // Attach to root node
    return insets.top + root.getChildConnectionYOffset();
  }
}
/**
 * Support for Expandable interface.
 */
public boolean isExpanded()
{
	return expanded;
}
/**
 * Support for Expandable interface.
 */
public void setExpanded(boolean expanded)
{
  if (ModelUtils.isInBackgroundThreadAndInterrupted())
  {
    return;
  }

  // Repeating the current value changes nothing, so visibility and layout are left alone.
  if(expanded == this.expanded){
    return;
  }

  this.expanded = expanded;

  // Children are built on the first expansion only. Collapsing later just hides them, keeping
  // their own expansion state.
  if(expanded && subtrees == null){
  	createSubtrees();
  }
  if(subtrees != null){
  	for (int i = 0; i < subtrees.length; i++)
    {
    	subtrees[i].setVisible(expanded);
    }
    invalidate();
  }
}
/**
 * Support for Expandable interface.
 */
public void expandAll()
{
  handleExpandAll();
}

/**
 * Support for Expandable interface.
 */
public void handleExpandAll()
{
  if (ModelUtils.isInBackgroundThreadAndInterrupted())
  {
    return;
  }

	// Expands the root component, then this tree (which creates the children), then recurses into
	// them.
	root.handleExpandAll();
	setExpanded(true);
  for(int i = 0; i < subtrees.length; i ++){
    subtrees[i].handleExpandAll();
  }
}
/**
 * Forces a lazy update of size and location info.
 */
public void invalidate()
{
  super.invalidate();
  // Resetting layoutWidth marks every cached size and offset stale, so all are recomputed on the
  // next access.
  layoutWidth = -1;
}
/**
 * Returns the number of children.  Will do a lazy creation of subtrees if the
 * subtrees haven't been created yet.
 */
public int getChildCount()
{
  if (subtrees == null)
  {
    createSubtrees();
  }
  return super.getChildCount();
}
/**
 * Returns the n'th child.  Will do a lazy creation of subtrees if the
 * subtrees haven't been created yet.
 */
public DiagramComponent getChild(int index)
{
  if (subtrees == null)
  {
    createSubtrees();
  }
  return super.getChild(index);
}
/**
 * Builds the subtree for this node.  This method is called lazily when the
 * subtrees are first needed.
 */
protected void createSubtrees()
{
  if (ModelUtils.isInBackgroundThreadAndInterrupted())
  {
    return;
  }

  XmlView view = diagram.getGui().getView();
  ArrayList<Subtree> subtreeList = new ArrayList<Subtree>();
  // Get all the child nodes of the root
  ArrayList<Node> childList = new ArrayList<Node>();
  Node rootNode = root.getComponent().getDomElement();
  
  
  // Only the child list is collected while the read lock is held. The lock is released in finally
  // even when traversal throws, and components are built from the copied list afterwards.
  view.acquireReadLock();
  try
  {
    TreeTraversal traverse = view.getTreeTraversal();
    
    int numChildren = traverse.getChildCount(rootNode);
    subtreeList.ensureCapacity(numChildren);
    childList.ensureCapacity(numChildren);
    for(int i = 0; i < numChildren; i ++)
    {
      Node node = traverse.getChild(rootNode, i);
      childList.add(node);
    }
  }
  finally
  {
    view.releaseReadLock();
  }

  Iterator<Node> nodes = childList.iterator();
  while (nodes.hasNext())
  {
    Subtree tree = null;
    Node node = nodes.next();

    if (node instanceof ReferenceNode)
    {
      ReferenceNode refNode = (ReferenceNode)node;

      int refType = ModelUtils.getRefType(refNode.getReferenceAttr());
      // Cyclic references get no subtree, so expansion cannot recurse through the same reference
      // without end. Reference children of ref type 2 or without content are skipped as well.
      if (refType != SchemaConstants.REFERENCE_TYPE_RESTRICTION_BASE &&
          ModelUtils.hasContent(view, node) &&
          !refNode.isCyclicReference())
      {
        tree = new ReferenceSubtree(diagram, refNode);
      }
    }
    else if (ModelUtils.isContent(rootNode, node))
    {
      HierarchalSchemaComponent component =
        diagram.getComponentFactory().createSchemaComponent(diagram, node);
      if (component != null)
      {
        TopLevelComponent comp = new TopLevelComponent(diagram, component);
        tree = new Subtree(diagram, comp);
      }
    }

    // New children start shown or hidden according to this tree's current expanded flag.
    if (tree != null)
    {
      // Set visibility to correct state based on expanded state of parent.
      tree.setVisible(expanded);

      subtreeList.add(tree);
      add(tree);
    }
  }
  // Keep the created subtrees as an array
  subtrees = subtreeList.toArray(new Subtree[subtreeList.size()]);
}

private void destroySubtrees()
{
  if(subtrees == null){
    return;
  }

  // Clearing expanded means a rebuild starts collapsed; update() relies on restoreExpansionState()
  // to reopen it.
  expanded = false;
  
  for(int i = 0; i < subtrees.length; i++ ){
    // Each child is detached before it is destroyed. subtrees becomes null so the next access
    // rebuilds lazily.
    remove(subtrees[i]);
    subtrees[i].destroy();
  }

  subtrees = null;
}

/**
 * Returns the corresponding DOM position for the given location.  The
 * <tt>x</tt> and <tt>y</tt> coordinates are relative to this component's top-
 * left corner.
 */
public DomPosition getDomPosition(Point p)
{
  Rectangle bounds = new Rectangle();

  if (root.isVisible())
  {
    bounds = root.getBounds(bounds);
    // p is translated in place, so the caller's Point changes. Inside the root's bounds the lookup
    // is delegated in root coordinates.
    if (bounds.contains(p))
    {
      // We're within the root node's space - pass on the buck
      p.translate(-root.x, -root.y);
      return root.getDomPosition(p);
    }
    else
    {
      if (parent != null)
      {
        // We're not within the root node's space, but we are to the left of it. 
        // Therefore return a position relative to the root node
        if (p.getX() < bounds.getX() + bounds.getWidth())
        {
          // A point left of the root's right edge but outside it maps to the root element itself.
          // That is 1 above the root's top and 2 otherwise, the values getDomPositionShape() draws
          // above and below. A tree without a parent skips this.
          return DomPositionFactory.createDomPosition(root.getComponent().getDomElement(),
                                                      p.getY() < bounds.getY()?
                                                      DomPosition.BEFORE : 
                                                      DomPosition.AFTER);
        }
      }
    }
  }

  if (expanded && subtrees != null)
  {
    for (int i = 0; i < subtrees.length; i++)
    {
      bounds = subtrees[i].getBounds(bounds);
      // The first subtree whose bottom plus 2 px lies below p takes it. The last subtree takes
      // every point below all of them.
      if (p.getY() < bounds.getY() + bounds.getHeight() + 2 ||
          i == subtrees.length - 1)
      {
        // We're inside the subtrees bounds - pass on the buck
        p.translate(-subtrees[i].x, -subtrees[i].y);
        return subtrees[i].getDomPosition(p);
      }
    }
  }

  // Collapsed trees and points not matched above give null.
  return null;
}

/**
 * Gets the shape which should be used to indicate DOM positions which are 
 * siblings. relative to the location specified.
 */
public Shape getDomPositionShape(DiagramComponent component, int relativePosition)
{
  Shape shape = null;

  if (relativePosition == DomPosition.BEFORE)
  {
    Rectangle bounds = component.getBounds(null);
    // The indicator line sits 2 px above the component for 1 and 2 px below it for 2.
    shape = new Line2D.Double(bounds.getX(), bounds.getY() - 2,
                              bounds.getX() + bounds.getWidth(), bounds.getY() - 2);
  }
  else if (relativePosition == DomPosition.AFTER)
  {
    Rectangle bounds = component.getBounds(null);
    shape = new Line2D.Double(bounds.getX(), bounds.getY() + bounds.getHeight() + 2,
                              bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight() + 2);
  }
  else
  {
    shape = super.getDomPositionShape(component, relativePosition);
  }

  return shape;
}

private int getIndexOf(Subtree subtree)
{
  int i = 0;
  // Compares by identity and returns -1 when the subtree is not a direct child.
  while(i < subtrees.length && subtrees[i] != subtree){
    i ++;
  }
  
  return i == subtrees.length? -1 : i;
}

/**
 * Saves the expanded state of the tree including the expansion state of 
 * any components with cyclic subtrees.
 * The returned map takes the compound hash of each subtree's root as key.
 * The value is a marker object if the subtree is expanded, otherwise the
 * subtree's root child count as an Integer.
 */
public Map saveExpansionState()
{
  Map state = new HashMap();
  saveExpansionState(this, "", state);

  return state;
}

public void saveExpansionState(Subtree tree, String rootHash, Map state)
{
  // The key is the compound hash of the ancestor nodes and the current node.
  // It looks like:
  //  %elementName(name)%elementName(name)%elementName(name)
  // where rootHash is the ancestor's key.
  String hash = rootHash +  "%" + getHash(tree.getRoot().getComponent().getDomElement());
  // Example key: a sequence under a complexType named "a" gets "%complexType%name=a%sequence".
  // Siblings with equal hashes share one key, so the last one saved wins. EXPANDED is matched by
  // identity on restore.
  if(tree.isExpanded()){
    // Put in the expanded state
    state.put(hash, EXPANDED);
  }
  else{
    // Put the number of kids in the map
    state.put(hash, new Integer(tree.rootChildCount));
  }
  
  // The root component stores its own entries under the same key prefix.
  tree.root.saveExpansionState(hash, state);
  
  // Check out this subtree's subtrees
  if(tree.subtrees != null){
    for(int i = 0; i < tree.subtrees.length; i ++){
      saveExpansionState(tree.subtrees[i], hash, state);
    }
  }
}

public void restoreExpansionState(Map state)
{
  restoreExpansionState(this, "", state);
}

/**
 * This restores the state of the tree using a map generated during saveExpansionState
 */
public void restoreExpansionState(Subtree tree, String rootHash, Map state)
{
  // The key is the compound hash of the ancestor nodes and the current node.
  // It looks like:
  //  %elementName(name)%elementName(name)%elementName(name)
  // where rootHash is the ancestor's key.
  String hash = rootHash +  "%" + getHash(tree.getRoot().getComponent().getDomElement());
  Object value = state.get(hash);
  if(value == EXPANDED){
    tree.setExpanded(true);
  }
  else if(value instanceof Integer){
    int oldChildCount = ((Integer)value).intValue();
    // A collapsed tree is expanded only if its root gained content since the save; -1 means that
    // count was never taken. Keys missing from the map leave the tree as created.
    if(oldChildCount != -1 && tree.rootChildCount > oldChildCount){
      // Now we have more children than that in last build time
      // Surely we shall expand this subtree which makes the newly added nodes
      tree.setExpanded(true);
    }
  }
  
  tree.root.restoreExpansionState(hash, state);
  
  // Check out this subtree's subtrees
  if(tree.subtrees != null){
    for(int i = 0; i < tree.subtrees.length; i ++){
      restoreExpansionState(tree.subtrees[i], hash, state);
    }
  }
}

/**
 * Requires you to pass in the DOM node of the Schema Element being hashed. These
 * could be complexType, group or sequence.
 */
private String getHash(Element node)
{
  StringBuffer hash = new StringBuffer();
  
  // Get the element name
  hash.append(node.getLocalName());
  
  // Get the name, if possible
  String knownAtt = node.getAttributeNS(null, "name");
  // "name" takes precedence over "ref", and "type" is appended in either case. DOM returns an
  // empty string for a missing attribute, hence the length check.
  if(knownAtt != null && knownAtt.length() > 0){
    hash.append("%name=").append(knownAtt);
  }
  else{
    knownAtt = node.getAttributeNS(null, "ref");
    if(knownAtt != null  && knownAtt.length() > 0){
      hash.append("%ref=").append(knownAtt);
    }
  }
  
  // Get the type, if possible
  knownAtt = node.getAttributeNS(null, "type");
  if(knownAtt != null && knownAtt.length() > 0){
    hash.append("%type=").append(knownAtt);
  }
  
  return hash.toString();
}

/**
 * Return the subtree for the given diagram component. This is used to find the
 * correct subtree for a component selection.
 */
  public Subtree getSubtreeForComponent(DiagramComponent node)
  {
    // Depth-first search in child order: the first match wins, and null means no match.
    if (node != null && node.equals(getRoot().getComponent()))
    {
      return this;
    }
    else if (subtrees != null)
    {
      for(int i = 0; i < subtrees.length; i ++)
      {
        Subtree childTree = subtrees[i].getSubtreeForComponent(node);
        if (childTree != null)
        {
          return childTree;
        }
      }
    }

    return null;
  }

  /** 
   * Gets the parent subtree of the selected component. 
   */
  public static final Subtree getParentSubtree(DiagramComponent selectedComponent)
  {
    DiagramComponent parent = selectedComponent.getParent();

    // Gives null when no ancestor is a Subtree.
    while (parent != null && !(parent instanceof Subtree))
      parent = parent.getParent();

    return (Subtree)parent;
  }
}
