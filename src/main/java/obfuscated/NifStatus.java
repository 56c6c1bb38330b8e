package obfuscated;

/**
 * Outcome of checking a Portuguese tax number (NIF).
 */
public enum NifStatus {
    VALID,
    /** Not the configured number of digits. */
    INVALID_LENGTH,
    /** Holds something other than digits. */
    INVALID_CHARACTERS,
    /** The last digit does not match the others. */
    INVALID_CHECK_DIGIT;
}
