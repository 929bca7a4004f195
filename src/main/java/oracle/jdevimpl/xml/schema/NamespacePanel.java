package oracle.jdevimpl.xml.schema;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.xml.namespace.QName;

import oracle.bali.ewt.button.ButtonBar;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.model.dependency.Reference;
import oracle.bali.xml.util.XmlNameUtils;
import oracle.jdeveloper.xml.schema.dependency.NamedReference;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaArb;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Edits the target namespace, the default namespace (the plain xmlns attribute) and the prefix
 * declarations of one schema element. validateData is meant to pass before commitData runs, since
 * commitData does no checks of its own.
 */
public class NamespacePanel
  extends JPanel
{
  private Element schema;
  private JTextField targetNamespace;
  private JTextField defaultNamespace;     
  private JTable prefixTable;
  private DefaultTableModel prefixModel;
  private JButton removeButton;     
  private XmlSchemaModel model;
     
  private static final int PREFIX_INDEX = 0;
  private static final int NAMESPACE_INDEX = 1;

  public NamespacePanel(XmlSchemaModel model, Element schema )
  {
    this.model = model;
    this.schema = schema;
    createUI();
    loadData();
  }

  /**
   * Returns whether the data in the panel is valid.  If an error
   * is found a warning dialog is displayed.
   * @return true if the data is valid.
   */  
  public boolean validateData()
  {         
    // stop editing.
    TableCellEditor editor = prefixTable.getCellEditor();
    // Ends any edit in progress so the typed value is in the table model before the rows are read.
    if ( editor != null )
    {
      editor.stopCellEditing();
    }
    
    String targetNS = targetNamespace.getText().trim();  
    String defaultNS = defaultNamespace.getText().trim();  
     
    // make sure the target namespace has a prefix mapping or is the default namespace.
    // an empty target namespace needs no mapping.
    boolean hasTargetNSPrefix = ( ( targetNS.length() == 0 ) || ( defaultNS.equals( targetNS ) ) );  
    // The schema namespace can be covered either by the default namespace or by a prefixed row in
    // the loop below.
    boolean hasSchemaNSPrefix = defaultNS.equals( "http://www.w3.org/2001/XMLSchema" );  
    
    int rowCount = prefixModel.getRowCount(); 
    
    // The sets only ever hold the trimmed values of the current rows, so the row count is their
    // upper bound.
    HashSet alreadySeen = new HashSet( rowCount);  
    HashSet alreadySeenNS = new HashSet( rowCount);      
    
    for ( int i =0; i < rowCount; i++)
    {
      String prefix = (String) prefixModel.getValueAt( i, PREFIX_INDEX );  
      prefix = prefix.trim(); 

      // test the prefix.
      if (  (prefix.length() >0 ) && 
            !XmlNameUtils.isValidName(prefix) )          
      {
        String pattern = XmlSchemaArb.getString( XmlSchemaArb.INVALID_PREFIX );
        
        MessageFormat formatter = new MessageFormat( pattern );                                                    
        JOptionPane.showMessageDialog( getTopLevelAncestor(),
                                       formatter.format( new Object[] { prefix } ),
                                       XmlSchemaArb.getString( XmlSchemaArb.NAMESPACE_ERROR ),
                                       JOptionPane.ERROR_MESSAGE );
        
        return false;
      }     
      
      // test the namespace
      String namespace = (String) prefixModel.getValueAt( i, NAMESPACE_INDEX );  
      namespace = namespace.trim();          
    
      // Only rows with a prefix count toward the coverage flags and the duplicate checks. A row
      // whose prefix and namespace are both blank passes every check, so the user can leave a
      // freshly added row empty.
      if ( prefix.length() > 0 )
      {                                             
        
        if ( !hasTargetNSPrefix && namespace.equals( targetNS ) )
        {
          hasTargetNSPrefix = true;
        }
      
      
        //if current namespace is an XSD namspace mark it.
        if ( !hasSchemaNSPrefix && namespace.equals("http://www.w3.org/2001/XMLSchema") )
        {
          hasSchemaNSPrefix = true;
        }
      
        //test for duplicate namespace. if found error.
        if ( alreadySeenNS.contains( namespace ) )
        {
          // this is a duplicate. show a dialog and break out of the loop. 
          String pattern = XmlSchemaArb.getString( XmlSchemaArb.DUPLICATE_NAMESPACE );
        
          MessageFormat formatter = new MessageFormat( pattern );                                                    
          JOptionPane.showMessageDialog( getTopLevelAncestor(),
                                         formatter.format( new Object[] { namespace } ),
                                         XmlSchemaArb.getString( XmlSchemaArb.NAMESPACE_ERROR ),
                                         JOptionPane.ERROR_MESSAGE );
        
          return false;
        }
        else
        {
          alreadySeenNS.add(namespace);
        }        
      
        // test for duplicate prefixes.       
        if ( alreadySeen.contains( prefix ) )
        {          
          // this is a duplicate. show a dialog and break out of the loop. 
          String pattern = XmlSchemaArb.getString( XmlSchemaArb.DUPLICATE_NAMESPACE_PREFIX );
        
          MessageFormat formatter = new MessageFormat( pattern );                                                    
          JOptionPane.showMessageDialog( getTopLevelAncestor(),
                                         formatter.format( new Object[] { prefix } ),
                                         XmlSchemaArb.getString( XmlSchemaArb.NAMESPACE_ERROR ),
                                         JOptionPane.ERROR_MESSAGE );
        
          return false;
        }
        else
        {
          alreadySeen.add( prefix );
        }        
      }
        
      // if the prefix is empty but the namespace has a value.
      if ( ( prefix.length() == 0 ) && ( namespace.length() > 0 ) )
      {
        String pattern = XmlSchemaArb.getString( XmlSchemaArb.NO_PREFIX );
        
        MessageFormat formatter = new MessageFormat( pattern );                                                    
        JOptionPane.showMessageDialog( getTopLevelAncestor(),
                                       formatter.format( new Object[] { namespace } ),
                                       XmlSchemaArb.getString( XmlSchemaArb.NAMESPACE_ERROR ),
                                       JOptionPane.ERROR_MESSAGE );
        
        return false;
      }
      
      // if the prefix has a value but the namespace does not.
      if ( ( prefix.length() > 0 ) && ( namespace.length() == 0 ) )
      {
        String pattern = XmlSchemaArb.getString( XmlSchemaArb.NO_NAMESPACE );
        
        MessageFormat formatter = new MessageFormat( pattern );                                                    
        JOptionPane.showMessageDialog( getTopLevelAncestor(),
                                       formatter.format( new Object[] { prefix } ),
                                       XmlSchemaArb.getString( XmlSchemaArb.NAMESPACE_ERROR ),
                                       JOptionPane.ERROR_MESSAGE );
        
        return false;
      }
    } 
    
    alreadySeen.clear();
    alreadySeenNS.clear();
    
    // These checks run after the loop because any row, including the last one, can supply the
    // mapping.
    if ( !hasTargetNSPrefix )
    {
      JOptionPane.showMessageDialog( getTopLevelAncestor(), 
                                     XmlSchemaArb.getString( XmlSchemaArb.NO_TARGET_NAMESPACE_PREFIX ),
                                     XmlSchemaArb.getString( XmlSchemaArb.NAMESPACE_ERROR ),
                                     JOptionPane.ERROR_MESSAGE );
      
      return false;
    }
    
    if ( !hasSchemaNSPrefix )
    {
      JOptionPane.showMessageDialog( getTopLevelAncestor(), 
                                     XmlSchemaArb.getString( XmlSchemaArb.NO_SCHEMA_NAMESPACE_PREFIX ),
                                     XmlSchemaArb.getString( XmlSchemaArb.NAMESPACE_ERROR ),
                                     JOptionPane.ERROR_MESSAGE );
      
      return false;
    }    
      
    return true;
  }

  /**
   *  Saves the data to the model.
   */
  public void commitData()
  {                     
    // get the original targetNamespace, header namespaces 
    Attr attr = schema.getAttributeNodeNS(null, "targetNamespace");
    String oldTargetNS = (attr == null) ? null : attr.getValue();          
    attr = schema.getAttributeNodeNS("http://www.w3.org/2000/xmlns/", "xmlns");
    String oldDefaultNS = (attr == null) ? null : attr.getValue();

    // get the updated targetNamespace
    String text = targetNamespace.getText().trim();
    // Blank text becomes null, and null later removes the attribute instead of writing an empty
    // value.
    String newTargetNS = text.length() == 0 ? null : text;     
    
    // get the updated header namespace.
    text = defaultNamespace.getText().trim();         
    String newDefaultNS = text.length() == 0 ? null : text;        
    
    // update the mappings.        
    HashMap prefixMap = new HashMap();
    String namespace;
    String prefix;
    int rowCount = prefixModel.getRowCount(); 
    
    for ( int i =0; i < rowCount; i++)
    {                 
      prefix = ((String) prefixModel.getValueAt( i, PREFIX_INDEX )).trim();               
      namespace = ((String) prefixModel.getValueAt( i, NAMESPACE_INDEX )).trim();      
    
      if ( ( prefix.trim().length() > 0 ) && ( namespace.trim().length() > 0 ) )
      {
        // The map is keyed by namespace. Validation forbids a namespace appearing twice; without
        // that, a later row would silently replace an earlier one.
        prefixMap.put( namespace, prefix );
      }
    }
    
    
    //Mark the model element if the prefix has been changed because otherwise the 
    //prefix setting has no effect on element nodes. The hierarchy of nodes has to
    //be attached to the document and detached again to fix this.
    boolean prefixChanged = false;
    
    // now fix all element names
    Stack stack = new Stack();
    Node node;
    // This is an iterative depth-first walk over elements and their attributes. Unqualified nodes,
    // and nodes in the xmlns or xml namespaces, keep their prefixes.
    stack.push( schema );

    while ( !stack.isEmpty() )
    {
      node = (Node) stack.pop();                   
      namespace = node.getNamespaceURI();
      
      if ( ( namespace != null ) && 
           !"http://www.w3.org/2000/xmlns/".equals( namespace ) &&
           !"http://www.w3.org/XML/1998/namespace".equals( namespace ) )       
      {                    
        // get the new prefix
        prefix = (String) prefixMap.get( namespace );
        String oldPrefix = node.getPrefix();
        // A node counts as changed when its old prefix differs from the mapped one, including when
        // the mapping is gone. In that case the prefix is set to null and the node becomes
        // unprefixed.
        if ( ( oldPrefix != null ) && !oldPrefix.equals( prefix ) ||
             ( oldPrefix == null ) && ( prefix != null ) )
        {
          node.setPrefix( prefix );
          prefixChanged = true;
        }
      }                              
      // push on the stack so that we can process nodes
      // at the same level and the process their children.
      NodeList children = node.getChildNodes();       

      for ( int i = 0; i < children.getLength() ; i++)
      {
        Node child = children.item(i); 
        if ( child.getNodeType() == Node.ELEMENT_NODE)
        {
          stack.push(children.item( i ) );
        }
      }
      
      // and don't forget the attributes
      NamedNodeMap attributes = node.getAttributes();
      // Attribute nodes are pushed so their prefixes are fixed too. Their own children are never
      // elements, so nothing deeper is queued from them.
      if ( attributes != null)
        for ( int i = 0; i < attributes.getLength(); i++)
        {
          stack.push( attributes.item(i) );
        }
    }
    
    
    // now check that any references to prefixes have been updated in the references
    // (ie after the element names have been changed ).
    TreeTraversal traversal = model.getSchemaTraversal();
    stack.push( schema);
    while ( !stack.isEmpty() ) 
    { 
      Object object = stack.pop();  
      if ( object instanceof NamedReference )
      {
        Attr attribute = (Attr) ((NamedReference)object).getNode();
        QName qn = ((NamedReference) object).getQName();  
        String value;
        
        if ( attribute != null)
        {             
          value = attribute.getValue();
          namespace = qn.getNamespaceURI();  
          
          // if the namespace is unknown then skip it    
          if ( "%unknown%".equals( namespace )  )
          {
            continue;
          }
          
          // if it is empty, get the old and the new default namespaces.
          if ( "".equals( namespace) )
          {
            // An empty namespace on a value means it resolved through the default namespace. With
            // no old default there is nothing to map, so the value stays unprefixed.
            if ( oldDefaultNS == null )
            {
              // it was unqualified. so lets make sure its unqualified.
              continue;
            }          
            
            prefix = (String)prefixMap.get( oldDefaultNS);             
            
            // If the old default was also the old target namespace, the value follows the target
            // namespace, so the prefix of the new target is used.
            if ( ( prefix == null ) && oldDefaultNS.equals( oldTargetNS ) )
            {
              prefix = (String)prefixMap.get( newTargetNS );
            }                           
          }
          else
          {
            prefix = (String) prefixMap.get( namespace );
          }
          
          // lets get rid of any old attribute prefixes.
          int colonIndex = value.indexOf(':');
          String newValue;
          String name;
          if (colonIndex > 0) 
          {
            name = value.substring(colonIndex + 1);
          }
          else
          {
            name = value;
          }
          
          // at this stage we have the prefix( the new one) and a name.          
          // let create the value.
          if ( ( prefix != null) && ( prefix.length() > 0 ) )
          {
            newValue = prefix + ":" + name;            
          }
          else
          {
            newValue = name;
          }          
          
          attribute.setValue(newValue);  // now this is the new one.                                                                 
        }               
      }
      
      // lets try and interate through the children to find named references.      
      else if ( object instanceof Node )
      {                  
        // Siblings come from the model's traversal rather than the raw DOM. A child that has a
        // reference is replaced on the stack by that reference, so the child's subtree is searched
        // only if the reference is itself a Node.
        for ( Node child = ((Node)object).getFirstChild(); child != null; child = traversal.getNextSibling( child) )                      
        {                            
          Reference ref = model.getModelManager().getReference( child );
        
          if ( ref != null)
          {
            stack.push( ref);                        
          }
          else
          {
             stack.push( child );  
          }
        }
      }
    }
     
    // change the target namespace.
    if ( newTargetNS == null )      
    {
      schema.removeAttributeNS(null, "targetNamespace");
    }
    else 
    {
      schema.setAttributeNS(null, "targetNamespace", newTargetNS);
    }
                    
    // update the default namespace.  
    if ( newDefaultNS == null )
    {
      schema.removeAttributeNS( "http://www.w3.org/2000/xmlns/", "xmlns");
    }
    else
    {
      schema.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns",newDefaultNS);   
    }
    
    // update the namespace declarations.     
    NamedNodeMap oldAttributes = schema.getAttributes();                
            
    // now update the mappings.
    String qName; 
    // Holds qualified names of the form "xmlns:p" so they can be compared with attr.getName()
    // below.
    HashSet used = new HashSet();
    Iterator iterator = prefixMap.keySet().iterator();
    
    while ( iterator.hasNext())
    {
      namespace = (String)iterator.next();
      prefix = (String)prefixMap.get(namespace);
      qName = "xmlns:" + prefix;      
      // Namespace declarations are looked up by their prefix as the local name.
      attr = (Attr) oldAttributes.getNamedItemNS( "http://www.w3.org/2000/xmlns/", prefix);
      
      if ( attr != null)
      {
        // check that the namespace hasn't changed if it has, the updated it.
        if ( !namespace.equals(attr.getValue() ) )
        {
          attr.setValue( namespace );          
        }                
      }
      else
      {
        schema.setAttributeNS("http://www.w3.org/2000/xmlns/", qName, namespace);
      }
      // mark the qname as used as this is used as our baseline.
      // we don't touch xmlns=" to avoid duplicates.
      used.add(qName);
    }
                    
    // remove old ones; walk backwards since the attribute map is live.
    for ( int i = oldAttributes.getLength() - 1; i >= 0; i--)
    {
      attr = (Attr) oldAttributes.item(i);
      
      if ( "http://www.w3.org/2000/xmlns/".equals( attr.getNamespaceURI() ) &&
           !"xmlns".equals(attr.getName() ) &&
           !used.contains( attr.getName() ) )
      {
        // Drops every declaration that has no row left, except the default xmlns, which is handled
        // above.
        schema.removeAttributeNode(attr);  
      }
    }   
            
    // do we have to take drastic action?
    if ( prefixChanged )
    {      
      // Per DOM rules, removeChild throws NOT_FOUND_ERR unless the schema element is a direct
      // child of its document. After appendChild it becomes the document's last child.
      Document document = schema.getOwnerDocument();
      // re-attach the schema element so the prefix changes take effect
      document.removeChild(schema);
      document.appendChild(schema);     
    }                                                                                                                
  }
  
  public Component getInitialFocus()
  {
    return targetNamespace;
  }

  private void createUI()
  {
    setLayout(new BorderLayout(10,10) );

    JLabel label = new JLabel();

    label.setText( XmlSchemaArb.getString( XmlSchemaArb.NAMESPACE_LABEL ) );
    add( label, BorderLayout.NORTH );

    targetNamespace = new JTextField( 20 );

    // the target namespace label.
    JLabel targetNamespaceLabel = new JLabel( XmlSchemaArb.getString( XmlSchemaArb.TARGET_NAMESPACE ) );

    targetNamespaceLabel.setDisplayedMnemonic( XmlSchemaArb.getInteger( XmlSchemaArb.TARGET_NAMESPACE_MNEMONIC ).intValue() );
    targetNamespaceLabel.setLabelFor( targetNamespace );  

    defaultNamespace = new JTextField( 20 );                           

    // the default namespace label
    JLabel defaultNamespaceLabel = new JLabel( XmlSchemaArb.getString( XmlSchemaArb.DEFAULT_NAMESPACE ) );

    defaultNamespaceLabel.setDisplayedMnemonic( XmlSchemaArb.getInteger( XmlSchemaArb.DEFAULT_NAMESPACE_MNEMONIC ).intValue() );
    defaultNamespaceLabel.setLabelFor( defaultNamespace );

    // the table panel.
    JPanel prefixPanel = new JPanel( new BorderLayout( 0, 5) );

    // create the table
    prefixTable = new JTable();     
    prefixTable.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );

    String[] columns = new String[] { XmlSchemaArb.getString( XmlSchemaArb.PREFIX ),
                                      XmlSchemaArb.getString( XmlSchemaArb.NAMESPACE ) };

    prefixModel = new DefaultTableModel( columns, 0 );
    prefixTable.setModel( prefixModel);        
    prefixTable.getTableHeader().setReorderingAllowed(false);
    
    prefixTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
    prefixTable.setColumnSelectionAllowed( false );
    // A zero preferred viewport keeps the table from forcing the dialog size, so the grid bag
    // layout decides how much room it gets.
    prefixTable.setPreferredScrollableViewportSize(  new Dimension(0,0));
    prefixTable.getSelectionModel().addListSelectionListener( new ListSelectionListener(    
    )  
    {
      public void valueChanged( ListSelectionEvent e)
      {
        // Remove stays disabled whenever no row is selected.
        removeButton.setEnabled( prefixTable.getSelectedRowCount() > 0 );
      }
    });

    // set the preferred column widths
    TableColumn column = prefixTable.getColumnModel().getColumn(PREFIX_INDEX);
    // These widths act as proportions, roughly 15 to 200, with the last column absorbing resizing.
    column.setPreferredWidth(15);

    column = prefixTable.getColumnModel().getColumn(NAMESPACE_INDEX);
    column.setPreferredWidth(200);

    // create the prefix/namespace label.
    JLabel prefixLabel = new JLabel( XmlSchemaArb.getString( XmlSchemaArb.NAMESPACE_PREFIXES ) );

    prefixLabel.setDisplayedMnemonic( XmlSchemaArb.getInteger( XmlSchemaArb.NAMESPACE_PREFIXES_MNEMONIC ).intValue() );
    prefixLabel.setLabelFor( prefixTable );

    // layout the table panel.
    prefixPanel.add( BorderLayout.NORTH, prefixLabel );
    // add the table to a scroller.
    JScrollPane prefixScroller = new JScrollPane( prefixTable );                                        
    prefixPanel.add( BorderLayout.CENTER, prefixScroller );

    // create the button bar.
    ButtonBar buttons = new ButtonBar();

    // the add button.
    JButton addButton = new JButton( XmlSchemaArb.getString( XmlSchemaArb.ADD_BUTTON_LABEL ) );
    addButton.setMnemonic( XmlSchemaArb.getInteger( XmlSchemaArb.ADD_BUTTON_MNEMONIC ).intValue() );                   

    // the remove button
    removeButton = new JButton( XmlSchemaArb.getString( XmlSchemaArb.REMOVE_BUTTON_LABEL ) );
    removeButton.setMnemonic( XmlSchemaArb.getInteger( XmlSchemaArb.REMOVE_BUTTON_MNEMONIC ).intValue() );                   
    removeButton.setEnabled(false);
    removeButton.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        removeSelectedPrefixes();
      }
    });

    addButton.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        addPrefix();
      }
    });    

    buttons.add( addButton );
    buttons.add( removeButton );

    // layout the button bar
    JPanel buttonPanel = new JPanel( new BorderLayout() );
    buttonPanel.add( BorderLayout.EAST, buttons );    
    prefixPanel.add (BorderLayout.SOUTH, buttonPanel);

    // finally layout the entire panel.
    JPanel panel = new JPanel();
    GridBagLayout layout = new GridBagLayout();

    panel.setLayout( layout );

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.anchor = GridBagConstraints.WEST;
    // A RELATIVE label followed by a REMAINDER field gives two-column rows in which only the field
    // stretches.
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.weightx = 0.0;
    gbc.weighty = 0;
    gbc.insets = new Insets( 5, 0, 5, 12 );
    layout.setConstraints( targetNamespaceLabel, gbc );
    panel.add( targetNamespaceLabel );

    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.insets = new Insets( 5, 0, 5, 0 );
    layout.setConstraints( targetNamespace, gbc );
    panel.add( targetNamespace );     

    gbc.fill = GridBagConstraints.NONE;
    gbc.gridwidth = GridBagConstraints.RELATIVE;
    gbc.weightx = 0.0;
    gbc.insets = new Insets( 0, 0, 5, 12 );
    layout.setConstraints( defaultNamespaceLabel, gbc );
    panel.add( defaultNamespaceLabel);

    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.insets = new Insets( 0, 0, 5, 0 );
    layout.setConstraints( defaultNamespace, gbc );
    panel.add( defaultNamespace  );

    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weighty = 1.0;
    gbc.insets = new Insets( 10, 0, 0, 0);     
    // The prefix panel takes all remaining height and both remaining columns.
    gbc.gridheight = GridBagConstraints.REMAINDER; 
    layout.setConstraints( prefixPanel, gbc );      
    panel.add( prefixPanel );                

    add( panel, BorderLayout.CENTER);    
  }

  /**
   *	Load data into the panel.
   */
  private void loadData()
  {  
    // set the target and default namespaces.
    targetNamespace.setText( schema.getAttributeNS( null, "targetNamespace" ) );
    // DOM getAttributeNS returns an empty string for a missing attribute, so both fields start
    // empty rather than null.
    defaultNamespace.setText( schema.getAttributeNS( "http://www.w3.org/2000/xmlns/", "xmlns" ) );    

    // now create the mapping table.                 
    NamedNodeMap attributes = schema.getAttributes();
    // One array is reused for every row because DefaultTableModel.addRow copies its values into a
    // new row.
    Object[] data = new Object[2];

    for ( int i =0 ; i < attributes.getLength() ; i++ )
    {
      Attr attr = (Attr) attributes.item( i );
      String name = attr.getName();

      // The plain "xmlns" default declaration has no colon and is skipped here. It is shown in the
      // default namespace field instead.
      if ( name != null && name.startsWith( "xmlns" ) )
      {
        int colonIndex = name.indexOf( ':' );

        if ( colonIndex != -1 )
        {
          String prefix = name.substring( colonIndex + 1 );
          String namespace = attr.getValue();

          data[PREFIX_INDEX] = prefix;
          data[NAMESPACE_INDEX] = namespace;
          prefixModel.addRow( data );
        }
      }
    }
  }

  /**
   * Removes the selected rows. Removing from the highest index down keeps the lower indices valid.
   */
  private void removeSelectedPrefixes()
  {
    int[] rows = prefixTable.getSelectedRows();    

    //make sure that the rows are in ascending order
    Arrays.sort(rows);
    int row;    
    TableCellEditor editor;

    for ( int i = rows.length-1 ; i >=0 ; i--)
    {
      // need to get rid of the cell editors.            
      row = rows[i];
      // An edit in progress on a row is stopped before that row is removed, so the editor does not
      // write into a shifted row.
      if ( prefixTable.getEditingRow() == row)
      {
        editor = prefixTable.getCellEditor();
  
        if ( editor != null )
        {
          editor.stopCellEditing();
        }
      }
      prefixModel.removeRow(row);              
    }    
  }

  /**
   * Appends a blank row and starts editing its prefix cell with keyboard focus. If left blank, the
   * row is ignored by validation and by commit.
   */
  private void addPrefix()
  {
    prefixModel.addRow( new String[]{"",""} );
    int newRow = prefixModel.getRowCount()-1;        
    prefixTable.setRowSelectionInterval(newRow,newRow);
    prefixTable.setColumnSelectionInterval(PREFIX_INDEX,PREFIX_INDEX);

    Rectangle rect = prefixTable.getCellRect(newRow,PREFIX_INDEX,true);
    prefixTable.scrollRectToVisible( rect );
    prefixTable.editCellAt(newRow,PREFIX_INDEX);    

    Component c = prefixTable.getEditorComponent();
    if ( c != null)
    {
      c.requestFocus();
    }
  }
}
