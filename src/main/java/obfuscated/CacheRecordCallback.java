package obfuscated;

/**
 * Result of a request task as the registration screen receives it: the answer, or a failure.
 */
public interface CacheRecordCallback {

    void onResult(CacheRecord record);

    void onFailure();
}
