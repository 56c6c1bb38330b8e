package obfuscated;

/**
 * Holds, for the push notifications, the identifier of the customer that is logged in (the
 * login's UserId); LoginTask sets it after each login that returns an answer.
 */
public final class PushManager {

    private static PushManager instance;

    public String identifier;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
