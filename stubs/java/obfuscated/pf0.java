// Stand-in for Tink's ChaCha20Base under its R8 name pf0, as KeyFactory2 returns its ciphers.
// CipherContext and ChaChaCore extend it.
package obfuscated;

public abstract class pf0 {
}
