package obfuscated;

import android.os.CancellationSignal;

/**
 * Cancellation flag that can hand out a platform CancellationSignal; one cancel() reaches both the
 * listener and that signal.
 */
public final class CancelSignal {
    public boolean cancelled;
    public OnCancelListener onCancelListener;
    public Object cancellationSignal;
    public boolean waitingForCancel;

    public void cancel() {
        OnCancelListener listener;
        Object innerSignal;
        // Only the first call proceeds. State is captured under the lock, but the callbacks run
        // outside it, so they cannot deadlock with other users of the lock.
        synchronized (this) {
            if (cancelled) {
                return;
            }
            cancelled = true;
            waitingForCancel = true;
            listener = this.onCancelListener;
            innerSignal = cancellationSignal;
        }

        try {
            if (listener != null) {
                listener.onCancel();
            }
            if (innerSignal != null) {
                ((CancellationSignal) innerSignal).cancel();
            }
        } finally {
            // Cleared in finally so threads waiting in setOnCancelListener are released even when
            // a callback throws.
            synchronized (this) {
                waitingForCancel = false;
                notifyAll();
            }
        }
    }

    /**
     * Returns true if the operation has been canceled.
     *
     * @return True if the operation has been canceled.
     */
    public boolean isCancelled() {
        synchronized (this) {
            return this.cancelled;
        }
    }

    /**
     * Registers a listener that is called when the operation is canceled.
     * If the operation is already canceled, then the listener is called immediately.
     * Waits while a cancellation is still in progress.
     *
     * @param listener The cancel listener to be called when canceled, or null.
     */
    public void setOnCancelListener(OnCancelListener listener) {
        synchronized (this) {
            // Blocks until an in-flight cancel finishes, so the listener is not replaced while the
            // old one runs. Interrupts are ignored and the wait resumes.
            while (waitingForCancel) {
                try {
                    wait();
                } catch (InterruptedException ex) {
                }
            }

            if (onCancelListener == listener) {
                return;
            }
            onCancelListener = listener;
            if (cancelled == false || onCancelListener == null) {
                return;
            }
            listener = onCancelListener;
        }
        // Registering after cancellation calls the listener at once, outside the lock.
        listener.onCancel();
    }

    public Object getCancellationSignal() {
        synchronized (this) {
            // Created lazily. If cancel has already happened, the new signal is cancelled before
            // it is returned, so callers see the same state.
            if (cancellationSignal == null) {
                cancellationSignal = new CancellationSignal();
                if (cancelled) {
                    ((CancellationSignal) cancellationSignal).cancel();
                }
            }
            return cancellationSignal;
        }
    }

    /**
     * Listens for cancellation.
     */
    public interface OnCancelListener {
        /**
         * Called when {@link #cancel} is invoked.
         */
        void onCancel();
    }
}
