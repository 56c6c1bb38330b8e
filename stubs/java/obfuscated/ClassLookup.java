// Stand-in for Tink's KeyManagerImpl under the name ClassLookup, as RegistryHolder creates it: the key
// manager of one primitive class over a key type manager.
package obfuscated;

public final class ClassLookup<P> implements TypeMarker<P> {
    public final ComponentRegistry<?> keyTypeManager;
    public final Class<P> primitiveClass;

    public ClassLookup(ComponentRegistry<?> keyTypeManager, Class<P> primitiveClass) {
        if (!keyTypeManager.bindings.containsKey(primitiveClass) && !Void.class.equals(primitiveClass)) {
            throw new IllegalArgumentException("Given internalKeyMananger " + keyTypeManager
                    + " does not support primitive class " + primitiveClass.getName());
        }
        this.keyTypeManager = keyTypeManager;
        this.primitiveClass = primitiveClass;
    }
}
