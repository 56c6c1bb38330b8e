package obfuscated;

/**
 * Closes the session (users/{u}/sessions/closed); only the envelope.
 */
public class LogoutRequest extends CommonServiceInputRecord {
    public LogoutRequest(CommonServiceInput commonServiceInput) {
        super(commonServiceInput);
        this.rootElement = "LogoutInput";
    }
}
