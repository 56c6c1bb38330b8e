package obfuscated;

/**
 * Outcome of an MB WAY SDK call as the app tells it apart (MbWayResultParser). The spelling of
 * SUCESS is the app's own.
 */
public enum ResultCode {
    SUCESS,
    ERROR
}
