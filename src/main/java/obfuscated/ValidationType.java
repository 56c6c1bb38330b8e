package obfuscated;

/**
 * What a KeyValidationTask reports to the bank; its name is sent as the error code.
 */
public enum ValidationType {
    /** A server certificate key that the HTTPS client found different from the pinned one. */
    HTTPSKeyValidation
}
