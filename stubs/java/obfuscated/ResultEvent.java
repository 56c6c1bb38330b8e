// Stand-in for biometric's BiometricErrorData as EventDispatcher (a copy in obfuscated) reads it:
// the error code as first and the message as second. Plain stand-in.
package obfuscated;

/**
 * An authentication error: its code and its message.
 */
public class ResultEvent {
    public final int first;
    public final CharSequence second;

    public ResultEvent(int first, CharSequence second) {
        this.first = first;
        this.second = second;
    }
}
