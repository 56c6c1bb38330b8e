// Stand-in for Tink's Aead under its R8 name t70, as the Tink key manager copies in obfuscated call it.
package obfuscated;

public interface t70 extends Aead {
}
