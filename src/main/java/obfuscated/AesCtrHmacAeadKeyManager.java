/*
 * Manages keys that pair an AES-CTR key with an HMAC key by delegating to the two sub-key
 * managers. validateKey checks the version and then each half. PrimitiveFactory joins the CTR
 * cipher and the MAC into an EncryptThenAuthenticate AEAD. KeyFactory2 validates a format through
 * both sub-factories and builds a new key from them at this manager's version. Keys and formats
 * are both parsed from serialized bytes.
 */
package obfuscated;

import com.google.crypto.tink.subtle.IndCpaCipher;
import java.security.GeneralSecurityException;

/**
 * This key manager generates new {@code AesCtrHmacAeadKey} keys and produces {@code Aead}
 * primitives from them.
 */
public final class AesCtrHmacAeadKeyManager extends ComponentRegistry {
  @Override
  public String getTypeUrl() {
    return "type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey";
  }

  @Override
  public KeyData3.KeyMaterialType keyMaterialType() {
    return KeyData3.KeyMaterialType.SYMMETRIC;
  }

  @Override
  public void validateKey(MessageLite keyToValidate) throws GeneralSecurityException {
    AesCtrHmacAeadKey key = (AesCtrHmacAeadKey) keyToValidate;
    // The version is checked against getVersion before either half; any check that fails throws
    // GeneralSecurityException.
    KeyValidation.validateVersion(key.getVersion(), getVersion());
    new AesCtrKeyManager().validateKey(key.getAesCtrKey());
    new HmacKeyManager().validateKey(key.getHmacKey());
  }

  @Override
  public MessageLite parseKey(ByteString byteString) {
    return (AesCtrHmacAeadKey) ProtoMessage.parseFrom(AesCtrHmacAeadKey.DEFAULT_INSTANCE, byteString,
        ExtensionRegistry.a());
  }

  /**
   * Version 0 is written into every key by createKey and checked by validateKey.
   */
  public int getVersion() {
    return 0;
  }

  static class PrimitiveFactory extends ComponentRegistry.PrimitiveFactory<Aead, AesCtrHmacAeadKey> {
    public PrimitiveFactory() {
      super(Aead.class);
    }

    @Override
    public Aead getPrimitive(AesCtrHmacAeadKey key) throws GeneralSecurityException {
      // The tag size passed to EncryptThenAuthenticate comes from the HMAC key's params, so the
      // AEAD's tag length follows that key.
      return new EncryptThenAuthenticate((IndCpaCipher) new AesCtrKeyManager().getPrimitive(key.getAesCtrKey(), IndCpaCipher.class),
          new HmacKeyManager()
          .getPrimitive(key.getHmacKey(), MessageAuthenticator.class),
          key.getHmacKey().getParams().getTagSize());
    }
  }

  public AesCtrHmacAeadKeyManager() {
    super(
        AesCtrHmacAeadKey.class, new PrimitiveFactory());
  }

  /**
   * As a non-static inner class, each factory is bound to the enclosing manager, whose getVersion
   * sets the new key's version.
   */
  class KeyFactory2 extends ComponentRegistry.KeyFactory2<AesCtrHmacAeadKeyFormat, AesCtrHmacAeadKey> {
    public KeyFactory2() {
      super(AesCtrHmacAeadKeyFormat.class);
    }

    @Override
    public AesCtrHmacAeadKey createKey(AesCtrHmacAeadKeyFormat format) {
      VersionedKeyValueMessage aesCtrKey =
          (VersionedKeyValueMessage) new AesCtrKeyManager().keyFactory().createKey(format.getAesCtrKeyFormat());
      EncryptedKeyValue hmacKey = (EncryptedKeyValue) new HmacKeyManager().keyFactory().createKey(format.getHmacKeyFormat());
      AesCtrHmacAeadKey.Builder keyBuilder =
          (AesCtrHmacAeadKey.Builder) AesCtrHmacAeadKey.DEFAULT_INSTANCE.createBuilder();
      // Each direct write to keyBuilder.instance is preceded by copyOnWrite so it lands on the
      // builder's own message rather than on the shared DEFAULT_INSTANCE.
      keyBuilder.copyOnWrite();
      AesCtrHmacAeadKey.setAesCtrKey((AesCtrHmacAeadKey) keyBuilder.instance, aesCtrKey);
      keyBuilder.copyOnWrite();
      AesCtrHmacAeadKey.setHmacKey((AesCtrHmacAeadKey) keyBuilder.instance, hmacKey);
      keyBuilder.copyOnWrite();
      ((AesCtrHmacAeadKey) keyBuilder.instance).version_ = getVersion();
      return (AesCtrHmacAeadKey) keyBuilder.build();
    }

    @Override
    public AesCtrHmacAeadKeyFormat parseKeyFormat(ByteString byteString) {
      return (AesCtrHmacAeadKeyFormat) ProtoMessage.parseFrom(AesCtrHmacAeadKeyFormat.DEFAULT_INSTANCE, byteString,
          ExtensionRegistry.a());
    }

    @Override
    public void validateKeyFormat(AesCtrHmacAeadKeyFormat format) throws GeneralSecurityException {
      new AesCtrKeyManager().keyFactory().validateKeyFormat(format.getAesCtrKeyFormat());
      new HmacKeyManager().keyFactory().validateKeyFormat(format.getHmacKeyFormat());
      // On top of each sub-factory's own checks, the AES key size is validated once more here.
      KeyValidation.validateAesKeySize(format.getAesCtrKeyFormat().getKeySize());
    }
  }

  @Override
  public ComponentRegistry.KeyFactory2<AesCtrHmacAeadKeyFormat, AesCtrHmacAeadKey> keyFactory() {
    // Returns a new factory on each call; it holds no state of its own.
    return new KeyFactory2();
  }
}
