// Stand-in for Tink's IndCpaCipher under the name CipherPrimitive, as AesCtrKeyManager names its
// primitive; it is Tink's IndCpaCipher interface.
package obfuscated;

public interface CipherPrimitive extends com.google.crypto.tink.subtle.IndCpaCipher {
}
