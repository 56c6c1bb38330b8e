// Stand-in for Tink's KeyData proto under its R8 name hb0, as the Tink key manager copies in
// obfuscated name its KeyMaterialType (c), in the same order as KeyData.KeyMaterialType.
package obfuscated;

public final class hb0 {
    private hb0() {
    }

    public enum c {
        UNKNOWN_KEYMATERIAL,
        SYMMETRIC,
        ASYMMETRIC_PRIVATE,
        ASYMMETRIC_PUBLIC,
        REMOTE
    }
}
