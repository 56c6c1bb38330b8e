// Stand-in for activity's ActivityResultRegistry as CallbackTask (a copy in obfuscated) calls it:
// onLaunch is called deliverResult and unregister is called finishTask there. Plain stand-in.
package obfuscated;

/**
 * Keeps the registered result contracts by key and request code, and starts their activities.
 */
public abstract class CallbackDispatcher {
    /** Starts the activity for input through contract, under requestCode. */
    public abstract void deliverResult(int requestCode, ResponseHandler contract, Object input, ResultSink options);

    /** Forgets everything registered under key. */
    public abstract void finishTask(String key);
}
