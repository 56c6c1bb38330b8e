// Stand-in for protobuf-lite's ExtensionRegistryLite under its R8 name cd0, as the Tink key manager
// copies in obfuscated call it.
package obfuscated;

public class cd0 extends ExtensionRegistryLite {
    public static final cd0 EMPTY = new cd0();

    /** R8 name of getEmptyRegistry. */
    public static cd0 a() {
        return EMPTY;
    }
}
