// Stand-in for biometric's BiometricFragment as its observer and task copies in obfuscated call it
// (BooleanChangeListener, CallbackAdapter, DialogDismissListener, EventDispatcher,
// FlagCallbackHandler, ResultDeliveryTask, ServiceTask). The copies reach the fragment's view model
// under several field names (panel, owner, resultHolder, state, model); they all hold the one
// PromptState. Plain stand-in: the fragment supplies the actions.
package obfuscated;

import androidx.lifecycle.MutableLiveData;

/**
 * The biometric prompt's fragment: the actions the observers trigger, and the prompt's state.
 */
public abstract class Presenter {
    public final PromptState panel = new PromptState();
    public final PromptState owner = panel;
    public final PromptState resultHolder = panel;
    public final PromptState state = panel;
    public final PromptState model = panel;
    /** The pending successful result, cleared once handled. */
    public final MutableLiveData<BiometricCrypto.AuthResult> authResult = new MutableLiveData<>();
    /** Gives the client's callback, read when a result is delivered. */
    public ClientCallbackProvider provider;

    /** Whether the prompt shows its own device-credential button. */
    public abstract boolean isExpanded();

    /** The device-credential button was pressed. */
    public abstract void expand();

    /** The cancel button was pressed. */
    public abstract void collapse();

    public abstract void handleAuthResult(BiometricCrypto.AuthResult result);

    /** An authentication error arrived with its code and message. */
    public abstract void handleResult(int errorCode, CharSequence errorMessage);

    /** The fingerprint dialog's cancel was confirmed. */
    public abstract void onConfirmed();

    public abstract void setResultCode(int resultCode);

    public abstract void dismiss();

    /** The prompt's flags and pending values. */
    public static class PromptState {
        public boolean negativeButtonPressPending;
        public boolean busy;
        public boolean fingerprintDialogCancelPending;
        public ResultEvent error;
        public Runner runner;

        public void setEnabled(boolean negativeButtonPressPending) {
            this.negativeButtonPressPending = negativeButtonPressPending;
        }

        public void setBusy(boolean busy) {
            this.busy = busy;
        }

        public void setActive(boolean fingerprintDialogCancelPending) {
            this.fingerprintDialogCancelPending = fingerprintDialogCancelPending;
        }

        public void set(ResultEvent error) {
            this.error = error;
        }

        public Runner getRunner() {
            return runner;
        }
    }

    /** Starts the authentication that the prompt shows. */
    public interface Runner {
        void start();
    }

    /** Gives the client's callback at the time of delivery. */
    public interface ClientCallbackProvider {
        ClientCallback get();
    }

    /** The client's callback for a successful authentication. */
    public interface ClientCallback {
        void deliver(BiometricCrypto.AuthResult result);
    }
}
