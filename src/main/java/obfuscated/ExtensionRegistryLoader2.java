package obfuscated;

/**
 * extensionRegistryClass is null when the protobuf ExtensionRegistry class is absent at runtime,
 * so readers must check it.
 */
public final class ExtensionRegistryLoader2 {
    public static final Class<?> extensionRegistryClass;

    static {
        Class<?> registryClass = null;
        try {
            registryClass = Class.forName("com.google.protobuf.ExtensionRegistry");
        } catch (ClassNotFoundException e) {
            // stays null when the class is not available
        }
        extensionRegistryClass = registryClass;
    }
}
