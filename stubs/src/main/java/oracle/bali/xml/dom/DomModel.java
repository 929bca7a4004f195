/* Stand-in for the host IDE's DOM model behind an XmlModel, with only the members this project calls. */
package oracle.bali.xml.dom;

public class DomModel {
    private XmlDeclarationInfo declaration;

    public void setXmlDeclarationInfo(XmlDeclarationInfo declaration) {
        this.declaration = declaration;
    }

    public XmlDeclarationInfo getXmlDeclarationInfo() {
        return declaration;
    }
}
