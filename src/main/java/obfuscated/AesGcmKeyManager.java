/*
 * Manages AES-GCM keys by building Aead primitives from stored key bytes, validating keys and key
 * formats, and generating new keys from random bytes. The superclass constructor receives a
 * factory that turns a KeyValueEnvelope into an AesGcmPrimitive. getKeyFactory covers the format
 * side: it parses an AesGcmKeyFormat, checks its size and creates a KeyValueEnvelope stamped with
 * getVersion. validateKey applies the same version and size checks to a stored key.
 */
package obfuscated;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

/**
 * This key manager produces new instances of {@code AesGcmPrimitive}.
 */
public final class AesGcmKeyManager extends ComponentRegistry<KeyValueEnvelope> {
  public AesGcmKeyManager() {
    super(
        KeyValueEnvelope.class,
        new PrimitiveFactory<Aead, KeyValueEnvelope>(Aead.class) {
          @Override
          public Aead getPrimitive(KeyValueEnvelope key) throws InvalidAlgorithmParameterException {
            // The raw key bytes are copied out of the envelope's ByteString and passed to the
            // primitive. getPrimitive does not call validateKey itself.
            return new AesGcmPrimitive(key.getKeyValue().toByteArray());
          }
        });
  }

  @Override
  public String getKeyType() {
    // Fixed type URL that identifies the keys this manager handles.
    return "type.googleapis.com/google.crypto.tink.AesGcmKey";
  }

  public int getVersion() {
    return 0;
  }

  @Override
  public void validateKey(KeyValueEnvelope key) throws GeneralSecurityException {
    // Compares the key's stored version with getVersion, which is 0 here.
    KeyValidation.validateVersion(key.getVersion(), getVersion());
    KeyValidation.validateKeySize(key.getKeyValue().size());
  }

  @Override
  public KeyFactory2<AesGcmKeyFormat, KeyValueEnvelope> getKeyFactory() {
    return new KeyFactory2<AesGcmKeyFormat, KeyValueEnvelope>(AesGcmKeyFormat.class) {
      @Override
      public void validateKeyFormat(AesGcmKeyFormat format)
          throws InvalidAlgorithmParameterException {
        KeyValidation.validateKeySize(format.getKeySize());
      }

      @Override
      public AesGcmKeyFormat parseKeyFormat(ByteString byteString) {
        return (AesGcmKeyFormat) ProtoMessage.parseFrom(
            AesGcmKeyFormat.DEFAULT_INSTANCE, byteString, ExtensionRegistry.getEmptyRegistry());
      }

      @Override
      public KeyValueEnvelope createKey(AesGcmKeyFormat format) {
        KeyValueEnvelope.Builder builder =
            (KeyValueEnvelope.Builder) KeyValueEnvelope.DEFAULT_INSTANCE.createBuilder();
        // The key length comes straight from the format, so a key size of 16 yields 16 random
        // bytes.
        byte[] randomBytes = SecureRandomUtil.randomBytes(format.getKeySize());
        ByteString keyValue = ByteString.copyFrom(randomBytes, 0, randomBytes.length);
        // copyOnWrite is called before each direct write to builder.instance so that the builder
        // mutates its own copy and not the shared default instance.
        builder.copyOnWrite();
        KeyValueEnvelope.assignKeyValue((KeyValueEnvelope) builder.instance, keyValue);
        // The version is read from the enclosing manager, so created keys carry the same version
        // that validateKey checks.
        int version = AesGcmKeyManager.this.getVersion();
        builder.copyOnWrite();
        ((KeyValueEnvelope) builder.instance).version_ = version;
        return builder.build();
      }
    };
  }

  @Override
  public KeyData3.KeyMaterialType getKeyMaterialType() {
    return KeyData3.KeyMaterialType.SYMMETRIC;
  }

  @Override
  public KeyValueEnvelope parseKey(ByteString byteString) {
    return (KeyValueEnvelope) ProtoMessage.parseFrom(
        KeyValueEnvelope.DEFAULT_INSTANCE, byteString, ExtensionRegistry.getEmptyRegistry());
  }
}
