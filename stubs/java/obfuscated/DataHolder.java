// Stand-in for the Glide data holder interface that the copies implement (FileDataFetcher).
package obfuscated;

/**
 * Holds data that has already been obtained.
 */
public interface DataHolder {
    /** Returns the held data. */
    Object get();

    /** Code of the source the data came from. */
    int getDataSource();

    /** Frees the held data. */
    void cleanup();
}
