/*
 * Encrypts string values with a per-alias 2048-bit RSA key pair generated in the Android Keystore
 * through the older KeyPairGeneratorSpec API. It keeps the Base64 ciphertext in
 * CallbackHandlerImpl preferences under the same alias. writeValue creates the pair if the alias
 * is absent, encrypts with the certificate's public key and stores the result. readValue decrypts
 * with the private key only when both the key and a non-empty stored value exist.
 * getCurrentStorage lazily creates one shared instance, and errors are logged and turned into an
 * empty string.
 */
package sibs.connector.core.keystore;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import java.io.IOException;
import java.math.BigInteger;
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
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import sibs.connector.core.HttpResponse;
import sibs.connector.core.Utils.PrivateLogs;

public final class LegacyKeyStoreManager extends SecureStorage {
    public static LegacyKeyStoreManager instance;

    public KeyStore keyStore;
    public Context context;

    public LegacyKeyStoreManager() {
        this.context = HttpResponse.appContext;

        try {
            if (keyStore == null) {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
            }
        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException e) {
            PrivateLogs.e("HCE KeyStoreManager", "construtor :" + e.getMessage());
        }
    }

    public static LegacyKeyStoreManager getCurrentStorage() {
        if (instance == null) {
            instance = new LegacyKeyStoreManager();
        }

        return instance;
    }

    private String encryptValue(String alias, String text) {
        try {
            PrivateKeyEntry privateKeyEntry = getPrivateKeyEntry(alias);

            // A missing or wrong-typed entry makes getPrivateKeyEntry return null, so this call
            // throws and the catch below returns an empty string.
            PublicKey key = privateKeyEntry.getCertificate().getPublicKey();
            Cipher inputCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            inputCipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding costs 11 bytes, so with a 2048-bit key the plaintext, encoded in
            // the platform default charset, may be at most 256 - 11 = 245 bytes; longer input
            // throws and yields an empty string.
            byte[] resulBytes = inputCipher.doFinal(text.getBytes());

            return Base64.encodeToString(resulBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            PrivateLogs.e("HCE KeyStoreManager", "encryptValue: " + e.getMessage());
        }

        return "";
    }

    private PrivateKeyEntry getPrivateKeyEntry(String alias) {

        try {
            Entry entry = keyStore.getEntry(alias, null);

            if (entry == null) {
                PrivateLogs.w("HCE KeystoreManager", "No key found under alias: " + alias);
                PrivateLogs.w("HCE KeystoreManager", "Exiting signData()...");

                return null;
            }

            // An alias holding a secret key or a certificate-only entry is treated the same as a
            // missing one.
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
            PrivateKeyEntry privateKeyEntry = getPrivateKeyEntry(alias);

            PrivateKey key = privateKeyEntry.getPrivateKey();

            Entry entry = keyStore.getEntry(alias, null);
            Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            output.init(Cipher.DECRYPT_MODE, key);

            byte[] encryptedInfo = Base64.decode(cipherText, Base64.NO_WRAP);

            // Decoded with the platform default charset, matching the getBytes call in
            // encryptValue.
            return new String(output.doFinal(encryptedInfo));
        } catch (Exception e) {
            PrivateLogs.e("HCE KeyStoreManager", "decryptValue: " + e.getMessage());
        }

        return "";
    }

    private boolean createKey(String alias) {
        try {
            // An existing entry is removed first, so regenerating an alias that already has stored
            // data makes that data undecryptable.
            if (keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias);
            }

            Calendar start = new GregorianCalendar();
            Calendar end = new GregorianCalendar();

            end.add(Calendar.YEAR, 30);

            // Builds a self-signed certificate with subject CN=HCE, serial 1 and public exponent
            // F4 (65537), valid from now to 30 years later; encryptValue reads the public key back
            // from this certificate.
            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                    .setAlias(alias)
                    .setSubject(new X500Principal("CN=HCE"))
                    .setSerialNumber(BigInteger.ONE)
                    .setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4))
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();

            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");

            generator.initialize(spec);

            KeyPair kp = generator.generateKeyPair();

            PublicKey pubKey = kp.getPublic();

            PrivateLogs.d("HCE KeyStoreManager", "createkey Public Key is: "
                    + pubKey.toString());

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

        // Decrypts only when the alias has a key and non-empty ciphertext in preferences;
        // otherwise the empty string is returned.
        if (containsKey(alias) && CallbackHandlerImpl.getPreference(context, alias) != null && !((String) CallbackHandlerImpl.getPreference(context, alias)).isEmpty()) {

            value = decryptValue(alias, (String) CallbackHandlerImpl.getPreference(context, alias));
        }

        return value;
    }

    @Override
    public String writeValue(String alias, String value) {
        if (alias != null) {
            // Keys are created only for new aliases, so later writes reuse the existing pair and
            // earlier values stay readable.
            if (!containsKey(alias)) {
                createKey(alias);
            }

            String encryptedValue = encryptValue(alias, value);

            // Both encryption and the preference write must succeed, or an empty string is
            // returned; an encryption failure writes nothing.
            if (!encryptedValue.isEmpty() && CallbackHandlerImpl.setPreference(context, alias, encryptedValue)) {
                return encryptedValue;
            }
        }

        return "";
    }

}
