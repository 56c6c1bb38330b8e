/*
 * Encrypts string values with a per-alias RSA key pair in the Android Keystore, using the key size
 * given at construction. It keeps the Base64 ciphertext in CallbackHandlerImpl preferences under
 * the same alias. Each create call returns a new instance. An alias that already has a key keeps
 * it, whatever size the calling instance holds. writeValue generates a pair for a new alias,
 * encrypts with its public key and stores the result; readValue decrypts only when the key and a
 * non-empty stored value exist, and failures come back as an empty string.
 */
package sibs.connector.core.keystore;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStore.Entry;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.spec.RSAKeyGenParameterSpec;

import javax.crypto.Cipher;

import sibs.connector.core.HttpResponse;
import sibs.connector.core.Utils.PrivateLogs;

public final class RsaKeyStoreManager extends SecureStorage {

    public KeyStore keyStore;
    public Context context;
    /**
     * Modulus length in bits used by createKey; it applies only to pairs generated through this
     * instance.
     */
    public int keySize;

    public RsaKeyStoreManager(int keySize) {
        this.context = HttpResponse.appContext;

        try {
            if (keyStore == null) {
                // keyStore is always null at this point in a new object, so keySize is set
                // whenever the constructor runs.
                this.keySize = keySize;
                this.keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
            }
        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException e) {
            PrivateLogs.e("HCE KeyStoreManager", "construtor :" + e.getMessage());
        }
    }

    public static RsaKeyStoreManager create(int keySize){
        return new RsaKeyStoreManager(keySize);
    }

    private String encryptValue(String alias, String text) {
        try {
            PrivateKeyEntry privateKeyEntry = getKeyEntry(alias);
            PublicKey key = privateKeyEntry == null ? null : privateKeyEntry.getCertificate().getPublicKey();
            // With no usable entry the alias is cleared and a fresh pair is generated; if
            // generation fails, getKeyEntry returns null again and the resulting exception ends in
            // the empty-string return.
            if(key == null){
                keyStore.deleteEntry(alias);
                createKey(alias);
                key = getKeyEntry(alias).getCertificate().getPublicKey();
            }
            Cipher inputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            inputCipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding takes 11 bytes, so the plaintext limit is keySize / 8 - 11
            // bytes: 1024 / 8 - 11 = 117 and 5120 / 8 - 11 = 629. Longer input throws and yields
            // an empty string.
            byte[] resulBytes = inputCipher.doFinal(text.getBytes());

            return Base64.encodeToString(resulBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            PrivateLogs.e("HCE KeyStoreManager", "encryptValue: " + e.getMessage());
        }

        return "";
    }

    private PrivateKeyEntry getKeyEntry(String alias) {
        try {
            Entry entry = keyStore.getEntry(alias, null);

            if (entry == null) {
                PrivateLogs.w("HCE KeystoreManager", "No key found under alias: " + alias);
                PrivateLogs.w("HCE KeystoreManager", "Exiting signData()...");

                return null;
            }

            if (!(entry instanceof PrivateKeyEntry)) {
                PrivateLogs.w("HCE KeystoreManager", "Not an instance of a PrivateKeyEntry");
                PrivateLogs.w("HCE KeystoreManager", "Exiting signData()...");

                return null;
            }

            return (PrivateKeyEntry) entry;
        } catch (Exception e) {
            PrivateLogs.e("HCE KeystoreManager", e.getMessage());
        }

        return null;
    }

    private String decryptValue(String alias, String cipherText) {
        try {
            PrivateKeyEntry privateKeyEntry = getKeyEntry(alias);

            // If no entry exists, privateKeyEntry is null and this call throws, so the method
            // returns an empty string.
            PrivateKey key = privateKeyEntry.getPrivateKey();
            if(key == null){
                keyStore.deleteEntry(alias);
                // A newly generated pair cannot decrypt text sealed with the pair it replaced.
                createKey(alias);
                key = getKeyEntry(alias).getPrivateKey();
            }

            Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            output.init(Cipher.DECRYPT_MODE, key);

            byte[] encryptedInfo = Base64.decode(cipherText, Base64.NO_WRAP);

            // Decoded with the platform default charset, matching text.getBytes in encryptValue.
            return new String(output.doFinal(encryptedInfo));
        } catch (Exception e) {
            PrivateLogs.e("HCE KeyStoreManager", "decryptValue: " + e.getMessage());
        }

        return "";
    }

    private boolean createKey(String alias) {
        try {
            if (keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias);
            }

            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                // The spec authorises ECB with PKCS#1 padding, which is the transformation both
                // cipher methods request.
                generator.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(keySize, RSAKeyGenParameterSpec.F4))
                        .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setDigests("SHA-512")
                        .setUserAuthenticationRequired(false)
                        .build());

                KeyPair kp = generator.generateKeyPair();
                PublicKey pubKey = kp.getPublic();
                PrivateLogs.d("HCESO KeyStoreManager", "create key Public Key is: " + pubKey.getEncoded());
            } catch (Exception e) {
                PrivateLogs.e("HCESO KeyStoreManager", "create key ERROR: " + e.getMessage());
            }

            // Reached even when generation failed inside the inner catch, so true means only that
            // any old entry was removed.
            return true;
        } catch (Exception e) {
            PrivateLogs.e("HCE KeyStoreManager", "createKey: " + e.getMessage());
        }

        return false;
    }

    private boolean containsKey(String alias) {
        try {
            return keyStore.containsAlias(alias);
        } catch (KeyStoreException e) {
            PrivateLogs.e("HCE KeyStoreManager", "existKey: " + e.getMessage());
        }

        return false;
    }

    @Override
    public String readValue(String alias) {
        String value = "";

        // The key must exist and the preference must hold non-empty ciphertext; otherwise an empty
        // string is returned.
        if (containsKey(alias) && CallbackHandlerImpl.getPreference(context, alias) != null && !((String) CallbackHandlerImpl.getPreference(context, alias)).isEmpty()) {

            value = decryptValue(alias, (String) CallbackHandlerImpl.getPreference(context, alias));
        }

        return value;
    }

    @Override
    public String writeValue(String alias, String value) {
        if (alias != null) {
            // Existing aliases keep their pair, so values written earlier stay decryptable.
            if (!containsKey(alias)) {
                createKey(alias);
            }

            String encryptedValue = encryptValue(alias, value);

            // Only a successful encryption is written; an empty ciphertext or a failed preference
            // write gives an empty result.
            if (!encryptedValue.isEmpty() && CallbackHandlerImpl.setPreference(context, alias, encryptedValue)) {
                return encryptedValue;
            }
        }

        return "";
    }
}
