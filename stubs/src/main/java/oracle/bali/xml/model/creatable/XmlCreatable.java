/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.model.creatable;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.share.TransactionToken;

/** Something the palette can create at a position of a document. */
public interface XmlCreatable {
    boolean isValidPosition(XmlCreationContext context, DomPosition position);

    DomPosition findValidPosition(XmlCreationContext context, DomPosition position);

    XmlCreationResult createAtPosition(XmlCreationContext context, DomPosition position, TransactionToken token)
        throws XmlCommitException;
}
