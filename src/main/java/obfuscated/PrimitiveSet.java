/*
 * Groups primitives of one type by output prefix. entriesByPrefix is keyed by PrefixKey, which
 * compares prefix contents, and each key maps to a list of entries. getEntriesByPrefix wraps the
 * requested bytes the same way before the lookup, and getPrimaryEntries performs that lookup for
 * OutputPrefixUtil.EMPTY_PREFIX.
 */
package obfuscated;

import com.google.crypto.tink.KeyStatus;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class PrimitiveSet<P> {
    /**
     * Java arrays hash by identity, so prefixes are wrapped in PrefixKey to make equal contents
     * reach the same list.
     */
    public final ConcurrentMap<PrefixKey, List<Entry<P>>> entriesByPrefix = new ConcurrentHashMap();
    public final Class<P> primitiveClass;
    public Entry<P> primaryEntry = null;

    public static final class Entry<P> {
        public final P primitive;
        public final KeyStatus outputPrefixType;
        public final KeyData keyData;
        public final byte[] identifier;

        public Entry(P primitive, byte[] identifier, KeyStatus outputPrefixType, KeyData keyData, int keyId) {
            this.primitive = primitive;
            // The identifier is copied here and again in getIdentifier, so neither the caller's
            // array nor a returned copy can change the stored bytes. A null identifier throws
            // here.
            this.identifier = Arrays.copyOf(identifier, identifier.length);
            this.outputPrefixType = outputPrefixType;
            this.keyData = keyData;
        }

        public final byte[] getIdentifier() {
            byte[] identifier = this.identifier;
            if (identifier == null) {
                return null;
            }
            return Arrays.copyOf(identifier, identifier.length);
        }
    }

    public PrimitiveSet(Class<P> primitiveClass) {
        this.primitiveClass = primitiveClass;
    }

    public final List<Entry<P>> getPrimaryEntries() {
        return getEntriesByPrefix(OutputPrefixUtil.EMPTY_PREFIX);
    }

    public final List<Entry<P>> getEntriesByPrefix(byte[] prefix) {
        List<Entry<P>> list = this.entriesByPrefix.get(new PrefixKey(prefix, null));
        if (list == null) {
            // A prefix with no entries gives an immutable empty list; otherwise the map's own list
            // is returned, not a copy.
            return Collections.emptyList();
        }
        return list;
    }

    public static class PrefixKey implements Comparable {
        public final byte[] prefix;

        public PrefixKey(byte[] prefix, Object obj) {
            this.prefix = Arrays.copyOf(prefix, prefix.length);
        }

        @Override
        public final int compareTo(Object obj) {
            PrefixKey other = (PrefixKey) obj;
            int length = this.prefix.length;
            int length2 = other.prefix.length;
            int i = 0;
            if (length != length2) {
                length2 = this.prefix.length;
                length = other.prefix.length;
            } else {
                while (true) {
                    byte[] prefix = this.prefix;
                    if (i >= prefix.length) {
                        return 0;
                    }
                    byte b = prefix[i];
                    byte[] otherPrefix = other.prefix;
                    if (b != otherPrefix[i]) {
                        length2 = prefix[i];
                        length = otherPrefix[i];
                        break;
                    }
                    i++;
                }
            }
            return length2 - length;
        }

        @Override
        public final boolean equals(Object obj) {
            if (!(obj instanceof PrefixKey)) {
                return false;
            }
            return Arrays.equals(this.prefix, ((PrefixKey) obj).prefix);
        }

        @Override
        public final int hashCode() {
            return Arrays.hashCode(this.prefix);
        }

        @Override
        public final String toString() {
            return AppUtils.toHex(this.prefix);
        }
    }
}
