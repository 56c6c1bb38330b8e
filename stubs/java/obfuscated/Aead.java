// Stand-in for Tink's Aead primitive interface, as the Tink copies in obfuscated call it (also under
// the names AeadCipher and SymmetricCipher, which it extends, and t70, which extends it).
package obfuscated;

public interface Aead extends AeadCipher {
}
