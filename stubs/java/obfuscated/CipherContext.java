// Stand-in for Tink's ChaCha20Base under the name CipherContext, as KeyedCipher returns its ciphers.
// ChaChaCore extends it.
package obfuscated;

public abstract class CipherContext extends pf0 {
}
