// Stand-in for activity's ActivityResultLauncher as CallbackTask (a copy in obfuscated) extends it:
// launch is called dispatch and unregister is called run there. Plain stand-in.
package obfuscated;

/**
 * Starts the activity of a registered result contract, and unregisters it.
 */
public abstract class CallbackBase {
    /** Launches with input and the start options. */
    public abstract void dispatch(Object input, ResultSink options);

    /** Unregisters the launcher; it must not be used afterwards. */
    public abstract void run();
}
