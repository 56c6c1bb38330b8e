/*
 * Registers a key type whose keys hold only a params template and a version, with key material
 * marked remote. The primitive factory looks up the key manager registered for the template's type
 * URL and asks it for an AEAD. It wraps that AEAD together with the key's template in a
 * LengthPrefixedAead. New keys copy the key format in as their params and get version 0;
 * validation accepts only version 0, and both parsers use an empty extension registry.
 */
package obfuscated;

import java.security.GeneralSecurityException;

/**
 * Key manager for KMS envelope AEAD keys.
 */
public class KmsEnvelopeAeadKeyManager extends ComponentRegistry {

	public KmsEnvelopeAeadKeyManager() {
		super(
				VersionedParamsMessage.class,
				new ComponentRegistry.PrimitiveFactory(Aead.class) {
					@Override
					public Object getPrimitive(Object keyProto) throws GeneralSecurityException {
						VersionedParamsMessage key = (VersionedParamsMessage) keyProto;
						String dekTemplateTypeUrl = key.getParams().getTypeUrl();
						// The cast requires the manager registered under that type URL to be a
						// KeyManagerEntry; any other type throws ClassCastException.
						KeyManagerEntry keyManager = (KeyManagerEntry) KeyManagerRegistry.getKeyManager(dekTemplateTypeUrl);
						Aead dekAead = keyManager.getAead(dekTemplateTypeUrl);
						return new LengthPrefixedAead(key.getParams().getTemplate(), dekAead);
					}
				});
	}

	/**
	 * Only the base version is supported.
	 */
	@Override
	public void validateKey(MessageLite key) throws GeneralSecurityException {
		KeyValidation.validateVersion(((VersionedParamsMessage) key).getVersion(), 0);
	}

	@Override
	public ComponentRegistry.KeyFactory2<KmsEnvelopeAeadKeyFormat, VersionedParamsMessage> keyFactories() {
		return new ComponentRegistry.KeyFactory2<KmsEnvelopeAeadKeyFormat, VersionedParamsMessage>(
				KmsEnvelopeAeadKeyFormat.class) {
			@Override
			public void validateKeyFormat(KmsEnvelopeAeadKeyFormat keyFormat) {
				// No format checks are done.
			}

			@Override
			public KmsEnvelopeAeadKeyFormat parseKeyFormat(ByteString byteString) {
				ExtensionRegistry registry = ExtensionRegistry.getEmptyRegistry();

				return (KmsEnvelopeAeadKeyFormat) GeneratedMessage.parseFrom(KmsEnvelopeAeadKeyFormat.DEFAULT_INSTANCE, byteString, registry);
			}

			@Override
			public VersionedParamsMessage createKey(KmsEnvelopeAeadKeyFormat format) {
				VersionedParamsMessage.VersionedParamsBuilder keyBuilder = (VersionedParamsMessage.VersionedParamsBuilder) VersionedParamsMessage.DEFAULT_INSTANCE.createBuilder();
// copyOnWrite comes before each direct write to keyBuilder.instance, so the writes land on the
// builder's own message.
keyBuilder.copyOnWrite();
VersionedParamsMessage.setParams((VersionedParamsMessage) keyBuilder.instance, format);
keyBuilder.copyOnWrite();
((VersionedParamsMessage) keyBuilder.instance).version_ = KmsEnvelopeAeadKeyManager.this.getVersion();
				return (VersionedParamsMessage) keyBuilder.build();
			}
		};
	}

	@Override
	public KeyData3.KeyMaterialType keyMaterialType() {
		return KeyData3.KeyMaterialType.REMOTE;
	}

	/**
	 * Stamped into every created key; validateKey checks against the literal 0.
	 */
	public int getVersion() {
		return 0;
	}

	@Override
	public MessageLite parseKey(ByteString byteString) {
		ExtensionRegistry registry = ExtensionRegistry.getEmptyRegistry();
		return (VersionedParamsMessage) GeneratedMessage.parseFrom(VersionedParamsMessage.DEFAULT_INSTANCE, byteString, registry);
	}

	@Override
	public String getKeyType() {
		return "type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey";
	}
}
