package obfuscated;

/** Response from a send request. */
public abstract class BackendResponse2 {

    /** Status code for the send request response. */
    public enum Status {
        OK,

        TRANSIENT_ERROR,

        FATAL_ERROR
    }

    /** Returns the wait time for the next request. */
    public abstract long getNextRequestDelay();

    /** Creates a status with transient error status set, do not wait suggested for next request. */
    public static BackendResponse2 transientError() {
        // A delay of -1 marks "no suggested wait". Only an OK response carries a real delay.
        return new BackendResponse(Status.TRANSIENT_ERROR, -1L);
    }

    /** Creates a status with fatal error status set, do not wait suggested for next request. */
    public static BackendResponse2 fatalError() {
        return new BackendResponse(Status.FATAL_ERROR, -1L);
    }
}
