// Stand-in for protobuf's ExtensionRegistry, as the Tink key manager copies in obfuscated call it.
package obfuscated;

public class ExtensionRegistry extends ExtensionRegistryLite {
    public static final ExtensionRegistry EMPTY_REGISTRY = new ExtensionRegistry();

    public static ExtensionRegistry getEmptyRegistry() {
        return EMPTY_REGISTRY;
    }

    /** R8 name of getEmptyRegistry. */
    public static ExtensionRegistry a() {
        return EMPTY_REGISTRY;
    }
}
