// Stand-in for Glide 3's DataFetcher, as the copies in obfuscated call it.
package obfuscated;

/**
 * Fetches the data for one model, for example by opening a stream.
 */
public interface LoadData<T> {
    /** Fetches the data; may block, so it runs off the main thread in a full loader. */
    T loadData(LoadPriority priority) throws Exception;

    /** Frees what {@link #loadData} opened. */
    void releaseData();

    /** Identifier of the data, part of cache keys. */
    String getId();

    /** Asks a running fetch to stop early. */
    void cancel();
}
