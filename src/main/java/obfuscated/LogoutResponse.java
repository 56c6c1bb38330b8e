package obfuscated;

/**
 * Answer to a logout: the status only.
 */
public class LogoutResponse extends BaseServiceOutput {
    public LogoutResponse() {
        super(null);
        this.rootElement = "LogoutOutput";
    }
}
