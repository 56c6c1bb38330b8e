// Stand-in for Tink's KeyData proto, as the Tink copies in obfuscated call it: a serialized key with
// its type URL and key material type (also under the name KeyData3, which extends it).
package obfuscated;

public class KeyData {
    public enum KeyMaterialType {
        UNKNOWN_KEYMATERIAL,
        SYMMETRIC,
        ASYMMETRIC_PRIVATE,
        ASYMMETRIC_PUBLIC,
        REMOTE
    }

    public final String typeUrl;
    public final ByteString value;
    public final KeyMaterialType keyMaterialType;

    public KeyData(String typeUrl, ByteString value, KeyMaterialType keyMaterialType) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.keyMaterialType = keyMaterialType;
    }
}
