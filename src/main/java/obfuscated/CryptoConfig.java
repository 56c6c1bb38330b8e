/*
 * Registers the MAC primitives, then each AEAD key manager and the AEAD primitive wrapper with the
 * registry, once when the class is first initialized. Any registration failure comes out as
 * ExceptionInInitializerError, so a broken setup stops class loading. registerAll is public and
 * can also be called directly.
 */
package obfuscated;

import com.google.crypto.tink.mac.MacConfig;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public final class CryptoConfig {
    @Deprecated
    public static final RegistryConfig defaultRegistry;
    
    static {
        new AesCtrHmacAeadKeyManager();
        new AesGcmKeyManager();
        new AesGcmSivKeyManager();
        new AesEaxKeyManager();
        new KmsAeadKeyManager();
        new KmsEnvelopeAeadKeyManager();
        new ChaCha20Poly1305KeyManager();
        new XChaCha20Poly1305KeyManager();
        defaultRegistry = RegistryConfig.DEFAULT_INSTANCE;

        try {
            // registerAll declares GeneralSecurityException, which a static initializer cannot
            // throw, so it is wrapped.
            registerAll();
        }
        catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static void registerAll() throws GeneralSecurityException {
        MacConfig.register();
        Registry.registerKeyManager(new AesCtrHmacAeadKeyManager(), true);
        Registry.registerKeyManager(new AesEaxKeyManager(), true);
        Registry.registerKeyManager(new AesGcmKeyManager(), true);
        // AES-GCM-SIV is only registered when the platform provides the cipher
        boolean gcmSivAvailable = false;
        // Asking Cipher for the transformation is the availability test. Either exception leaves
        // the flag false, and the key manager is then skipped without raising an error.
        try {
            Cipher.getInstance("AES/GCM-SIV/NoPadding");
            gcmSivAvailable = true;
        }
        catch (NoSuchAlgorithmException | NoSuchPaddingException e) {}
        if (gcmSivAvailable)
            Registry.registerKeyManager(new AesGcmSivKeyManager(), true);

        Registry.registerKeyManager(new ChaCha20Poly1305KeyManager(), true);
        Registry.registerKeyManager(new KmsAeadKeyManager(), true);
        Registry.registerKeyManager(new KmsEnvelopeAeadKeyManager(), true);
        Registry.registerKeyManager(new XChaCha20Poly1305KeyManager(), true);
        Registry.registerPrimitiveWrapper(new AeadWrapper());

        return;
    }
}
