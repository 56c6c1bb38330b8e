package obfuscated;

/**
 * Receives the outcome of AddAccountTask2: the credentials that were accepted, or the error to
 * show and whether it is final (the server refused, so retrying will not help).
 */
public interface AddAccountHandler extends ParserMarker {
    void onAccountAdded(SecurityCredentials account);

    void onAddAccountError(boolean fatal, String message);
}
