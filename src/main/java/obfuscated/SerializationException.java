/*
 * Checked exception for serialization failures, built from a message, a cause, or both.
 */
package obfuscated;

public class SerializationException extends Exception {
    public SerializationException(String msg) {
        super(msg);
    }

    public SerializationException(String message, Throwable thr) {
        super(message, thr);
    }

    public SerializationException(Throwable thr) {
        super(thr);
    }
}
