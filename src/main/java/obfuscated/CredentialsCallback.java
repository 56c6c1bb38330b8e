package obfuscated;

/**
 * Result of asking the server which credentials an operation needs (OperationFragment's
 * CredentialTypeTask).
 */
public interface CredentialsCallback {
    /**
     * The server named the credentials type of the next step.
     *
     * @param credentialsType the credentials type (one of the transactionCredentialType strings)
     * @param labels the operation's data as sent
     * @param hasMoreCredentials whether further credential steps follow
     * @param credentialStep the step just asked for
     * @param correlationId the server's transaction correlation id
     * @param isDuplicate whether the server flagged the operation as a possible duplicate
     */
    void onCredentialsTypeSuccess(String credentialsType, TransactionLabelValue[] labels, Boolean hasMoreCredentials,
            int credentialStep, String correlationId, Boolean isDuplicate);

    /** The request failed; the message is the server's, or null. */
    void onCredentialsTypeError(String errorMessage);
}
