package obfuscated;

/**
 * Answer to setNewContact: the status only.
 */
public class SetNewContactResponse extends BaseServiceOutput {
    public SetNewContactResponse() {
        super(null);
        this.rootElement = "SetNewContactOutput";
    }
}
