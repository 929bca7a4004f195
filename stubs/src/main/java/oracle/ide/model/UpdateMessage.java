/* Stand-in for the host IDE's class of this name, with only the members this project calls. */
package oracle.ide.model;

/** What happened to an observed node. */
public class UpdateMessage {
    public static final int OBJECT_RELOADED = 1;
    public static final int OBJECT_CLOSING = 2;

    private final int messageID;

    public UpdateMessage(int messageID) {
        this.messageID = messageID;
    }

    public int getMessageID() {
        return messageID;
    }
}
