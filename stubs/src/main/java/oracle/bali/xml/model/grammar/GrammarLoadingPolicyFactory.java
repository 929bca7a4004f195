/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.grammar;

import oracle.bali.xml.grammar.remote.GrammarLoadingPolicy;
import oracle.bali.xml.model.XmlContext;

/** The grammar loading policy of a document: one policy for all here. */
public final class GrammarLoadingPolicyFactory {
    private static final GrammarLoadingPolicy POLICY = new GrammarLoadingPolicy();

    private GrammarLoadingPolicyFactory() {
    }

    public static GrammarLoadingPolicy getGrammarLoadingPolicy(XmlContext context) {
        return POLICY;
    }
}
