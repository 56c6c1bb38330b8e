package obfuscated;

/**
 * A payment error that arrived while the app was in the background: kept by the payment confirm
 * screen and shown with showPaymentError once the screen resumes.
 */
public class PendingUpdate {

    /** True to leave for the accounts screen after the alert, false to ask for credentials again. */
    public final boolean destScreen;

    public final String errorMsg;

    public PendingUpdate(boolean destScreen, String errorMsg) {
        this.destScreen = destScreen;
        this.errorMsg = errorMsg;
    }
}
