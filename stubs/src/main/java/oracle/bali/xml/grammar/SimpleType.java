/* Stand-in for the host IDE's class of this name, with only the members this project calls.
   The built-in XML Schema types hand on to the Xerces datatype validators. */
package oracle.bali.xml.grammar;

import org.apache.xerces.impl.dv.InvalidDatatypeValueException;
import org.apache.xerces.impl.dv.SchemaDVFactory;
import org.apache.xerces.impl.dv.ValidatedInfo;
import org.apache.xerces.impl.dv.XSSimpleType;
import org.apache.xerces.impl.validation.ValidationState;
import org.apache.xerces.xs.XSSimpleTypeDefinition;

/** A simple type of a grammar: here one of the built-in types of XML Schema. */
public final class SimpleType {
    private final XSSimpleType type;

    private SimpleType(XSSimpleType type) {
        this.type = type;
    }

    /** The built-in type of that name ("string", "integer", "NMTOKENS"...), or null. */
    static SimpleType getBuiltInType(String name) {
        XSSimpleType type = SchemaDVFactory.getInstance().getBuiltInType(name);
        return type == null ? null : new SimpleType(type);
    }

    public String getName() {
        return type.getName();
    }

    /**
     * The primitive type this one derives from ("decimal" for "integer"); a type with no primitive
     * type of its own (anySimpleType, the list types) gives itself.
     */
    public SimpleType getPrimitiveType() {
        XSSimpleTypeDefinition primitive = type.getPrimitiveType();
        if (primitive == null || primitive == type)
            return this;
        return getBuiltInType(primitive.getName());
    }

    /** Throws when the text is not a value of this type. Any prefix of a QName value is taken as declared. */
    public void validateValue(String value) throws GrammarException {
        ValidationState state = new ValidationState() {
            @Override
            public String getURI(String prefix) {
                return "";
            }
        };
        state.setExtraChecking(false);
        state.setFacetChecking(true);
        try {
            type.validate(value, state, new ValidatedInfo());
        } catch (InvalidDatatypeValueException e) {
            throw new GrammarException(e.getMessage());
        }
    }

    @Override
    public String toString() {
        return getName();
    }
}
