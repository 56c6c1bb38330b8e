// Stand-in for protobuf-lite's ExtensionRegistryLite, as the copies in obfuscated call it. Only the
// empty registry is used. It is the copy ExtensionRegistry2 under the name the runtime copies use.
package obfuscated;

public class ExtensionRegistryLite extends ExtensionRegistry2 {
    public static final ExtensionRegistryLite EMPTY_REGISTRY_LITE = new ExtensionRegistryLite();

    /** R8 name of getEmptyRegistry. */
    public static ExtensionRegistryLite a() {
        return EMPTY_REGISTRY_LITE;
    }
}
