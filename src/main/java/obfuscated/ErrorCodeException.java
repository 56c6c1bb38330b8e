/*
 * Carries a numeric error code alongside the underlying cause exception.
 */
package obfuscated;

public class ErrorCodeException extends Exception {
    public final int errorCode;

    public ErrorCodeException(int theErrorCode, Throwable theErrorCause) {
        super(theErrorCause);
        errorCode = theErrorCode;
    }
}
