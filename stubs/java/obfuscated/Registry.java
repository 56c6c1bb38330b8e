// Stand-in for Tink's Registry, as the Tink copies in obfuscated call it: the key managers by key type
// URL (each kept in a RegistryHolder, the copy of Tink's key manager container) and the primitive
// wrappers by primitive class.
package obfuscated;

import java.security.GeneralSecurityException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class Registry {
    private static final ConcurrentMap<String, KeyManagerRegistry2.Provider> KEY_MANAGERS = new ConcurrentHashMap<>();
    private static final ConcurrentMap<String, Boolean> NEW_KEY_ALLOWED = new ConcurrentHashMap<>();
    private static final ConcurrentMap<Class<?>, PrimitiveWrapper<?, ?>> WRAPPERS = new ConcurrentHashMap<>();

    private Registry() {
    }

    public static synchronized void registerKeyManager(ComponentRegistry<?> manager, boolean newKeyAllowed)
            throws GeneralSecurityException {
        if (manager == null) {
            throw new IllegalArgumentException("key manager must be non-null.");
        }
        String typeUrl = manager.getKeyType();
        KeyManagerRegistry2.Provider existing = KEY_MANAGERS.get(typeUrl);
        if (existing != null && !existing.getTargetClass().equals(manager.getClass())) {
            throw new GeneralSecurityException("typeUrl (" + typeUrl + ") is already registered with "
                    + existing.getTargetClass().getName() + ", cannot be re-registered with "
                    + manager.getClass().getName());
        }
        if (existing == null) {
            KEY_MANAGERS.put(typeUrl, new RegistryHolder(manager));
        }
        NEW_KEY_ALLOWED.put(typeUrl, newKeyAllowed);
    }

    public static synchronized void registerPrimitiveWrapper(PrimitiveWrapper<?, ?> wrapper)
            throws GeneralSecurityException {
        if (wrapper == null) {
            throw new IllegalArgumentException("wrapper must be non-null");
        }
        Class<?> primitiveClass = wrapper.getPrimitiveClass();
        PrimitiveWrapper<?, ?> existing = WRAPPERS.get(primitiveClass);
        if (existing != null && !existing.getClass().equals(wrapper.getClass())) {
            throw new GeneralSecurityException("Attempted overwrite of a registered PrimitiveWrapper for type "
                    + primitiveClass);
        }
        WRAPPERS.put(primitiveClass, wrapper);
    }

    /** The key manager registered for the type URL. */
    public static ComponentRegistry<?> getKeyManager(String typeUrl) throws GeneralSecurityException {
        KeyManagerRegistry2.Provider provider = KEY_MANAGERS.get(typeUrl);
        if (provider == null) {
            throw new GeneralSecurityException("No key manager found for key type " + typeUrl);
        }
        return ((RegistryHolder) provider).registry;
    }

    /** Whether new keys of the type may be made, as given when its key manager was registered. */
    public static boolean newKeyAllowed(String typeUrl) {
        return Boolean.TRUE.equals(NEW_KEY_ALLOWED.get(typeUrl));
    }
}
