/*
 * Unchecked exception with a fixed message for a message lacking required fields; it can be turned
 * into an InvalidProtocolBufferException with the same text.
 */
package obfuscated;

public class UninitializedMessageException extends RuntimeException {
    public UninitializedMessageException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }

    /**
     * Only the message text carries over; this exception's stack trace is not passed on.
     */
    public InvalidProtocolBufferException asInvalidProtocolBufferException() {
        return new InvalidProtocolBufferException(getMessage());
    }
}
