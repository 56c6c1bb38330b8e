/*
 * Stores extensions keyed by object identity plus a number. It also lazily creates one shared
 * default registry, taken from a factory method loaded by reflection or else the immutable empty
 * registry.
 */
package obfuscated;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExtensionRegistry2 {
    public static final ExtensionRegistry2 emptyRegistry = new ExtensionRegistry2(true);
    public static volatile ExtensionRegistry2 defaultInstance = null;
    public final Map<ExtensionKey, GeneratedMessage.GeneratedExtension<?, ?>> extensionsByKey;

    public static final class ExtensionKey {
        public final Object object;
        public final int number;

        public ExtensionKey(Object anObject, int i) {
            this.object = anObject;
            this.number = i;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ExtensionKey)) {
                return false;
            }
            ExtensionKey other = (ExtensionKey) obj;
            // Equality needs the same object by == and the same number; distinct objects that look
            // equal make different keys.
            return this.object == other.object && this.number == other.number;
        }

        @Override
        public int hashCode() {
            // Example: an identity hash of 3 and a number of 5 give 3 * 65535 + 5 = 196610.
            return (System.identityHashCode(this.object) * 65535) + this.number;
        }
    }

    public ExtensionRegistry2() {
        this.extensionsByKey = new HashMap<>();
    }

    public ExtensionRegistry2(boolean empty) {
        // The flag is not read; the map is Collections.emptyMap, so any put throws
        // UnsupportedOperationException.
        this.extensionsByKey = Collections.emptyMap();
    }

    // Uses the registry class loaded by reflection when present, else the empty registry
    public static ExtensionRegistry2 getDefaultInstance() {
        // Double-checked locking: the volatile field is read once, then checked again under the
        // class lock, so only one thread builds the default and later calls return without
        // locking.
        ExtensionRegistry2 extensionRegistry = defaultInstance;
        if (extensionRegistry == null) {
            synchronized (ExtensionRegistry2.class) {
                extensionRegistry = defaultInstance;
                if (extensionRegistry == null) {
                    if (ExtensionRegistryLoader.extensionRegistryClass != null) {
                        try {
                            extensionRegistry = (ExtensionRegistry2) ExtensionRegistryLoader.extensionRegistryClass.getDeclaredMethod("getEmptyRegistry", new Class[0]).invoke(null, new Object[0]);
                        } catch (Exception e) {
                            extensionRegistry = null;
                        }
                    }
                    if (extensionRegistry == null) {
                        extensionRegistry = emptyRegistry;
                    }
                    defaultInstance = extensionRegistry;
                }
            }
        }
        return extensionRegistry;
    }
}
