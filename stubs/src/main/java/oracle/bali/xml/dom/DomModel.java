/* Stand-in for the host IDE's DOM model behind an XmlModel, with only the members this project calls. */
package oracle.bali.xml.dom;

import java.util.Collections;
import java.util.List;

public class DomModel {
    private XmlDeclarationInfo declaration;
    private List<Exception> parseProblems = Collections.emptyList();

    public void setXmlDeclarationInfo(XmlDeclarationInfo declaration) {
        this.declaration = declaration;
    }

    public XmlDeclarationInfo getXmlDeclarationInfo() {
        return declaration;
    }

    /** Why the text last read is not well-formed: empty when it is. */
    public List<Exception> getCurrentDomParseProblems() {
        return parseProblems;
    }

    public void setCurrentDomParseProblems(Exception problem) {
        parseProblems = problem == null ? Collections.<Exception>emptyList() : Collections.singletonList(problem);
    }
}
