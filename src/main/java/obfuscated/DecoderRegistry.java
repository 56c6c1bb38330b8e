/*
 * Looks up a storage provider by its data and resource class pair, and falls back to an empty
 * provider when none is registered.
 */
package obfuscated;

import java.util.HashMap;
import java.util.Map;

public class DecoderRegistry {

    public static final MultiClassKey KEY = new MultiClassKey();

    public final Map<MultiClassKey, StorageProvider<?, ?>> cache = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T, Z> StorageProvider<T, Z> get(Class<T> dataClass, Class<Z> resourceClass) {
        StorageProvider<T, Z> result;
        // One static key is reused for every lookup, so the lock stops another thread from
        // rewriting its classes in the middle of a lookup.
        synchronized (KEY) {
            KEY.first = dataClass;
            KEY.second = resourceClass;
            result = (StorageProvider<T, Z>) cache.get(KEY);
        }
        return result != null ? result : (StorageProvider<T, Z>) NullLoadProvider.EMPTY;
    }

}
