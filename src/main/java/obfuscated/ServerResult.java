package obfuscated;

/**
 * Answer to an account visibility update: the status only.
 */
public class ServerResult extends BaseServiceOutput {
    public ServerResult() {
        super(null);
        this.rootElement = "VisibleAccountsUpdateOutput";
    }
}
