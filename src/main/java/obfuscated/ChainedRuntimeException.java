/*
 * Unchecked exception whose cause is kept in a public field and returned by getCause.
 */
package obfuscated;

public class ChainedRuntimeException extends RuntimeException {
    public Throwable cause;

    public ChainedRuntimeException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }
}
