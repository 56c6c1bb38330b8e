package obfuscated;

/**
 * Result of a background request that yields one value (GetDebitAuthorizationTask), or the
 * message of its error.
 */
public interface ResultCallback2<T> {

    void onSuccess(T result);

    void onError(String errorMessage);
}
