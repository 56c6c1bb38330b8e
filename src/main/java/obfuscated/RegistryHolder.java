/*
 * Exposes a ComponentRegistry as a KeyManagerRegistry2.Provider: the target class is the
 * registry's runtime class, the key classes are its bindings' key set, and each lookup wraps the
 * registry together with its lookupSource.
 */
package obfuscated;

import java.util.Set;

public class RegistryHolder implements KeyManagerRegistry2.Provider {

    public final ComponentRegistry registry;

    public RegistryHolder(ComponentRegistry registry) {
        this.registry = registry;
    }

    @Override
    public Class<?> getTargetClass() {
        return registry.getClass();
    }

    @Override
    public TypeMarker<?> createLookup() {
        return new ClassLookup<>(registry, registry.lookupSource);
    }

    @Override
    public Set<Class<?>> getKeyClasses() {
        return registry.bindings.keySet();
    }
}
