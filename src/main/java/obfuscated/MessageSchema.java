/*
 * Per-type operations on messages of type T, covering equality, hashing, size, initialization
 * checks, freezing, and creating instances. It also covers merging from another message, a reader,
 * a stream, or a byte range.
 */
package obfuscated;

public interface MessageSchema<T> {
    boolean equals(T message, T other);

    int getSerializedSize(T message);

    int hashCode(T message);

    boolean isInitialized(T message);

    void makeImmutable(T message);

    void mergeFrom(T message, T other);

    void mergeFromReader(T message, FieldWriter fieldWriter) throws MessageOutput.ParseException2;

    void mergeFromStream(T message, FieldReader fieldReader, ExtensionLookup extensionLookup) throws InvalidProtocolException;

    T newInstance();

    /**
     * Parses bytes from offset up to limit into the given message, using the session state.
     */
    void parseFrom(T message, byte[] bytes, int offset, int limit, SessionState sessionState) throws InvalidProtocolException;
}
