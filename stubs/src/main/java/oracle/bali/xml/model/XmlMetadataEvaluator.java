/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model;

import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.GrammarResolver;
import oracle.bali.xml.metadata.MetadataEvaluator;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;

/** The metadata of one model's document, from its provider (none when the provider is null). */
public class XmlMetadataEvaluator implements MetadataEvaluator {
    private final MetadataProvider provider;

    public XmlMetadataEvaluator(MetadataProvider provider, GrammarProvider grammarProvider,
                                GrammarResolver grammarResolver, XmlModel model) {
        this.provider = provider;
    }

    @Override
    public String getProperty(XmlKey key, String name) {
        return provider == null || key == null ? null : provider.getProperty(key, name);
    }

    @Override
    public MetadataProvider getMetadataProvider() {
        return provider;
    }
}
