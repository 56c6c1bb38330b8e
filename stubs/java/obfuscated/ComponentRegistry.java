// Stand-in for Tink's KeyTypeManager, the base of the key manager copies in obfuscated: the key proto
// class, the factories of its primitives and its key factory. The copies override these methods under
// more than one name (getTypeUrl/getKeyType, keyMaterialType/getKeyMaterialType, keyFactory/
// getKeyFactory/getKeyFormats/keyFactories); each name answers through the others.
package obfuscated;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ComponentRegistry<K extends MessageLite> {
    public final Class<K> clazz;
    /** The primitive factories by primitive class. */
    public final Map<Class<?>, PrimitiveFactory<?, K>> bindings;
    /** The class of the first primitive, the one the key manager of this type gives. */
    public final Class<?> lookupSource;

    @SafeVarargs
    public ComponentRegistry(Class<K> clazz, PrimitiveFactory<?, K>... factories) {
        this.clazz = clazz;
        Map<Class<?>, PrimitiveFactory<?, K>> map = new LinkedHashMap<>();
        for (PrimitiveFactory<?, K> factory : factories) {
            if (map.containsKey(factory.clazz)) {
                throw new IllegalArgumentException("KeyTypeManager constructed with duplicate factories for primitive "
                        + factory.clazz.getCanonicalName());
            }
            map.put(factory.clazz, factory);
        }
        this.lookupSource = factories.length > 0 ? factories[0].clazz : Void.class;
        this.bindings = Collections.unmodifiableMap(map);
    }

    public String getKeyType() {
        return getTypeUrl();
    }

    public String getTypeUrl() {
        return getKeyType();
    }

    public KeyData.KeyMaterialType keyMaterialType() {
        return getKeyMaterialType();
    }

    public KeyData.KeyMaterialType getKeyMaterialType() {
        return keyMaterialType();
    }

    public abstract void validateKey(K key) throws GeneralSecurityException;

    public abstract K parseKey(ByteString data);

    public KeyFactory<?, K> keyFactory() {
        return getKeyFactory();
    }

    public KeyFactory<?, K> getKeyFactory() {
        return getKeyFormats();
    }

    public KeyFactory<?, K> getKeyFormats() {
        return keyFactories();
    }

    public KeyFactory<?, K> keyFactories() {
        return keyFactory();
    }

    /**
     * Creates the primitive of the given class from the key. A factory registered for a subtype of
     * the class (another name of the same primitive) serves it too.
     */
    @SuppressWarnings("unchecked")
    public <P> P getPrimitive(K key, Class<P> primitiveClass) throws GeneralSecurityException {
        PrimitiveFactory<?, K> factory = bindings.get(primitiveClass);
        if (factory == null) {
            for (Map.Entry<Class<?>, PrimitiveFactory<?, K>> entry : bindings.entrySet()) {
                if (primitiveClass.isAssignableFrom(entry.getKey())) {
                    factory = entry.getValue();
                    break;
                }
            }
        }
        if (factory == null) {
            throw new IllegalArgumentException("Requested primitive class " + primitiveClass.getCanonicalName()
                    + " not supported.");
        }
        return (P) factory.getPrimitive(key);
    }

    /** Creates primitives of class P from keys; a copy overrides getPrimitive or createPrimitive. */
    public abstract static class PrimitiveFactory<P, K> {
        public final Class<P> clazz;

        public PrimitiveFactory(Class<P> clazz) {
            this.clazz = clazz;
        }

        public P getPrimitive(K key) throws GeneralSecurityException {
            return createPrimitive(key);
        }

        public P createPrimitive(K key) throws GeneralSecurityException {
            return getPrimitive(key);
        }
    }

    /** Creates keys from key formats F. */
    public abstract static class KeyFactory<F extends MessageLite, K> {
        public final Class<F> clazz;

        public KeyFactory(Class<F> clazz) {
            this.clazz = clazz;
        }

        public abstract void validateKeyFormat(F format) throws GeneralSecurityException;

        public abstract F parseKeyFormat(ByteString data) throws InvalidProtocolBufferException;

        public abstract K createKey(F format);
    }

    /** Another name of KeyFactory in the copies. */
    public abstract static class KeyFactory2<F extends MessageLite, K> extends KeyFactory<F, K> {
        public KeyFactory2(Class<F> clazz) {
            super(clazz);
        }
    }
}
