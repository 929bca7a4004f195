/*
 * Audits an XML schema document for two problems. The first is a global component whose namespace,
 * local name and kind repeat an earlier one. The second is an element or attribute with a type
 * attribute and also an inline type definition. enter(Document) switches the analyzer off when the
 * IDE node is not an XmlSchemaNode or neither rule is on, and it always empties the seen-name
 * list; each enter(Element) then runs both checks, and exit(Document) applies the same test to
 * switch it back on.
 */
package oracle.jdevimpl.xml.schema.audit;

import java.util.ArrayList;

import javax.xml.namespace.QName;

import oracle.ide.Context;
import oracle.jdeveloper.audit.analyzer.Analyzer;
import oracle.jdeveloper.audit.analyzer.AuditContext;
import oracle.jdeveloper.audit.analyzer.IssueReport;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.extension.ExtensionResource;
import oracle.jdevimpl.xml.schema.XmlSchemaNode;
import oracle.jdevimpl.xml.schema.diagram.ModelUtils;
import oracle.jdevimpl.xml.schema.resource.XmlSchemaAuditBundle;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlSchemaAnalyzer extends Analyzer 
{
  
  @ExtensionResource("oracle.ide.xml.duplicatename-error")
  private Rule DUPLICATENAME_ERROR;
  
  @ExtensionResource("oracle.ide.xml.duplicate-type-assign-error")
  private Rule DUPLICATE_TYPE_ASSIGNMENT_ERROR;
  
  /**
   * Keys of global components already seen in the current document; a key is stored on first sight
   * and later matches are reported, so the first declaration is never flagged.
   */
  private ArrayList<String> elementNameList = new ArrayList<String>();
  
  /**
   * Parameter name under which each report carries its localized message text.
   */
  public static final String PARAM_MSG = "message";
  
  public XmlSchemaAnalyzer()
  {
  }

  public void enter(AuditContext context, Document node)
  {
      if (!isSchemaNode(context) || !isAnyRuleEnabled()) {
          setEnabled(false);
      }
    // Cleared even when the analyzer was just disabled, so keys from one document never count
    // against the next.
    elementNameList.clear();
  }

  private boolean isSchemaNode(AuditContext context) {
      Context ideContext = context.getIdeContext();
      if (ideContext == null) {
          return false;
      }
      return ideContext.getNode() instanceof XmlSchemaNode;
  }

  public void enter(AuditContext context, Element elem)
  {
    validateDuplicateName(context, elem);
    validateDuplicateTypeAssignment(context, elem);
  }
  
  public void exit(AuditContext context, Document node)
  {
      // Mirrors the test in enter so an analyzer disabled there is switched back on for later
      // documents.
      if (!isSchemaNode(context) || !isAnyRuleEnabled()) {
          setEnabled(true);
      }
  }
  
  private void validateDuplicateTypeAssignment(AuditContext context, Element node)
  {
    if (DUPLICATE_TYPE_ASSIGNMENT_ERROR.isEnabled())
    {
      Attr typeAttr = node.getAttributeNodeNS(null, "type");
      IssueReport report;
      if (typeAttr != null)
      {
        if ("element".equals(node.getLocalName()))
        {
          // An element with a type attribute plus a nested simpleType or complexType child gets
          // its type twice; for attributes only a nested simpleType is tested below.
          if ((ModelUtils.getChild(node, "simpleType") != null) || (ModelUtils.getChild(node, "complexType") != null))
          {
            report = context.report(DUPLICATE_TYPE_ASSIGNMENT_ERROR, node);
            report.addParameter(PARAM_MSG, XmlSchemaAuditBundle.get("ELEMENT_DUPLICATE_TYPE_DEF"));
          }
        }
        else if (("attribute".equals(node.getLocalName())) && (ModelUtils.getChild(node, "simpleType") != null))
        {
          report = context.report(DUPLICATE_TYPE_ASSIGNMENT_ERROR, node);
          report.addParameter(PARAM_MSG, XmlSchemaAuditBundle.get("ATTRIBUTE_DUPLICATE_TYPE_DEF"));
        }
      }
    }
  }
  
  private void validateDuplicateName(AuditContext context, Element node)
  {
    if ((DUPLICATENAME_ERROR.isEnabled()) && ModelUtils.isGlobal(node))
    {
      QName qname = ModelUtils.getQName(node);
      if (qname != null)
      {
        int type = ModelUtils.getNodeType(node);
        IssueReport report;
        String typeName = ModelUtils.getNodeTypeName(type);
        // Key example: namespace urn:a, local name Item and node type 3 give "urn:aItem3", so one
        // name used by two kinds of component is not a duplicate.
        String uniqueName = qname.getNamespaceURI() + qname.getLocalPart() + String.valueOf(type);
        if (elementNameList.contains(uniqueName))
        {
          report = context.report(DUPLICATENAME_ERROR, node);
          report.addParameter(PARAM_MSG, XmlSchemaAuditBundle.format("NAME_ALREADY_EXISTS", typeName, qname.getLocalPart()));
        }
        else
        {
          elementNameList.add(uniqueName);
        }
      }
    }
  }
  
  private boolean isAnyRuleEnabled()
  {
      // Each rule field is checked for null before isEnabled, so a missing rule counts as off.
      if (( (DUPLICATENAME_ERROR != null) && DUPLICATENAME_ERROR.isEnabled()) 
              ||( (DUPLICATE_TYPE_ASSIGNMENT_ERROR != null) && DUPLICATE_TYPE_ASSIGNMENT_ERROR.isEnabled()) )
      {
          return true;
      }

    return false;
  }
}
