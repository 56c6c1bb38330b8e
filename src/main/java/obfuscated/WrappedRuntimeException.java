/*
 * Unchecked exception that passes a message and its wrapped cause to RuntimeException.
 */
package obfuscated;

public class WrappedRuntimeException extends RuntimeException {

  public WrappedRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }

}
