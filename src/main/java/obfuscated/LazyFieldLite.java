/*
 * Holds a message field either as unparsed bytes (delayedBytes, with the extension registry needed
 * to parse them) or as a parsed message, and parses only when ensureInitialized is called.
 * toByteString returns cached or delayed bytes, or else serializes the parsed value once under the
 * object lock. equals compares bytes or parsed messages depending on which sides are parsed.
 */
package obfuscated;

public class LazyFieldLite {
    public ByteString delayedBytes;
    public ExtensionRegistryLite extensionRegistry;
    public volatile MessageLite value;
    public volatile ByteString memoizedBytes;

    static {
        ExtensionRegistryLite.a();
    }

    public ByteString toByteString() {
        // Fast path without locking: memoized bytes first, then delayed bytes, which are already
        // in serialized form.
        if (memoizedBytes != null) {
            return memoizedBytes;
        }
        ByteString delayedBytes = this.delayedBytes;
        if (delayedBytes != null) {
            return delayedBytes;
        }
        // Under the lock only one thread serializes the value; a field with neither bytes nor a
        // value reads as empty bytes.
        synchronized (this) {
            if (memoizedBytes != null) {
                return memoizedBytes;
            }
            if (value == null) {
                memoizedBytes = ByteString.EMPTY;
            } else {
                memoizedBytes = value.toByteString();
            }
            return memoizedBytes;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LazyFieldLite)) {
            return false;
        }
        LazyFieldLite other = (LazyFieldLite) o;
        MessageLiteOrBuilder value1 = this.value;
        MessageLiteOrBuilder value2 = other.value;
        if (value1 == null && value2 == null) {
            return toByteString().equals(other.toByteString());
        }
        if (value1 != null && value2 != null) {
            return value1.equals(value2);
        }
        // Only one side is parsed: parse the other with the same message type before comparing
        if (value1 != null) {
            other.ensureInitialized(value1.getDefaultInstanceForType());
            return value1.equals(other.value);
        }
        ensureInitialized(value2.getDefaultInstanceForType());
        return this.value.equals(value2);
    }

    /**
     * Parses at most once. delayedBytes are parsed with the default instance's parser and kept as
     * the memoized bytes. With no bytes, or if parsing fails, the value becomes the default
     * instance with empty bytes, so bytes that fail to parse compare equal to an empty default
     * message.
     */
    public void ensureInitialized(MessageLite defaultInstance) {
        if (value != null) {
            return;
        }
        synchronized (this) {
            if (value != null) {
                return;
            }
            try {
                if (delayedBytes != null) {
                    Parser parser = (Parser) defaultInstance.getParserForType();
                    this.value = (MessageLite) parser.a(delayedBytes, extensionRegistry);
                    this.memoizedBytes = delayedBytes;
                } else {
                    this.value = defaultInstance;
                    this.memoizedBytes = ByteString.EMPTY;
                }
            } catch (InvalidProtocolBufferException e) {
                this.value = defaultInstance;
                this.memoizedBytes = ByteString.EMPTY;
            }
        }
    }

    // Same hash code for all instances
    @Override
    public int hashCode() {
        // A constant hash keeps the equals contract, because two equal fields may be one parsed
        // and one raw, and their natural hashes could not be made to agree.
        return 1;
    }
}
