package obfuscated;

/**
 * Single-method callback that receives a LoadResult.
 */
public interface ResultListener {
    void onResult(LoadResult result);
}
