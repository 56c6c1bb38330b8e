// Stand-in for Tink's Aead under the name AeadCipher, as LengthPrefixedAead calls it. SymmetricCipher
// is the copy of Tink's Aead interface in obfuscated; Aead extends this.
package obfuscated;

public interface AeadCipher extends SymmetricCipher {
}
