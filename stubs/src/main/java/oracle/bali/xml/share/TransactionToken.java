/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.bali.xml.share;

/** Names a transaction that other work may join. */
public class TransactionToken {
}
