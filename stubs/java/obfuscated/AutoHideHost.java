// Stand-in for biometric's FingerprintDialogFragment as its observer copies in obfuscated call it
// (AutoHideCallback, DelayedTextListener): the handler, the runnable that resets the dialog after a
// message, and the methods that show a state or a help text. Plain stand-in: the dialog supplies
// the updates.
package obfuscated;

import android.os.Handler;
import android.os.Looper;

/**
 * The fingerprint dialog: shows the sensor state and help messages, and returns to its default
 * look a while after each message.
 */
public abstract class AutoHideHost {
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Puts the dialog back into its default state. */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            resetDialog();
        }
    };
    /** The same reset, as the help-text observer names it. */
    public final Runnable pendingRunnable = hideRunnable;

    /** Returns the icon and texts to their default look. */
    public abstract void resetDialog();

    /** Shows the icon for the given dialog state. */
    public abstract void updateValue(Integer state);

    /** Colours the help text for the given dialog state. */
    public abstract void updateTitle(Integer state);

    /** Shows a help message. */
    public abstract void updateText(CharSequence text);
}
