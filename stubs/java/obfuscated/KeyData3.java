// Stand-in for Tink's KeyData proto under the name KeyData3, as the Tink key manager copies in
// obfuscated name its KeyMaterialType.
package obfuscated;

public class KeyData3 extends KeyData {
    public KeyData3(String typeUrl, ByteString value, KeyMaterialType keyMaterialType) {
        super(typeUrl, value, keyMaterialType);
    }
}
