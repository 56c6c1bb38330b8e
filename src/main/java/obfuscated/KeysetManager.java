/*
 * Edits a Tink keyset through a mutable builder. New keys come from a template, get a random id
 * not already in the keyset and status ENABLED, and are appended. Only an enabled key can be made
 * primary through setPrimaryKeyId. Instance methods are synchronized on the manager, so choosing
 * an id and inserting the key happen under one lock. build() converts the builder's state into a
 * KeysetHandle.
 */
package obfuscated;

import com.google.crypto.tink.KeyStatus;
import com.google.crypto.tink.proto.KeyTemplate;
import com.google.crypto.tink.proto.OutputPrefixType;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Collections;

public final class KeysetManager {
    public final Keyset.Builder builder;

    public KeysetManager(Keyset.Builder keysetBuilder) {
        this.builder = keysetBuilder;
    }

    public static KeysetManager fromKeysetHandle(KeysetHandle handle) {
        return new KeysetManager(handle.keyset.toBuilder());
    }

    /**
     * Draws random ids until one matches no key in the builder.
     */
    public final synchronized int getUnusedKeyId() {
        int id;
        id = generateKeyId();
        while (hasKeyId(id)) {
            id = generateKeyId();
        }
        return id;
    }

    /**
     * Gets key material for the template from the registry, and replaces an UNKNOWN_PREFIX output
     * type with TINK. The entry is ENABLED with a fresh id but is not added to the keyset; addKey
     * does that.
     */
    public final synchronized Keyset.KeyEntry createKey(KeyTemplate keyTemplate) throws GeneralSecurityException {
        KeyData keyData;
        keyData = KeyManagerRegistry2.getKeyData(keyTemplate);
        int keyId = getUnusedKeyId();
        OutputPrefixType outputPrefixType = keyTemplate.getOutputPrefixType();
        if (outputPrefixType == OutputPrefixType.UNKNOWN_PREFIX) {
            outputPrefixType = OutputPrefixType.TINK;
        }
        ProtoMessage.Builder keyEntryBuilder = (Keyset.KeyEntry.Builder) Keyset.KeyEntry.DEFAULT_INSTANCE.createBuilder();
        keyEntryBuilder.ensureMutable();
        Keyset.KeyEntry.setKeyData((Keyset.KeyEntry) keyEntryBuilder.instance, keyData);
        keyEntryBuilder.ensureMutable();
        ((Keyset.KeyEntry) keyEntryBuilder.instance).keyId_ = keyId;
        KeyStatus status = KeyStatus.ENABLED;
        keyEntryBuilder.ensureMutable();
        Keyset.KeyEntry.setStatus((Keyset.KeyEntry) keyEntryBuilder.instance, status);
        keyEntryBuilder.ensureMutable();
        Keyset.KeyEntry.setOutputPrefixType((Keyset.KeyEntry) keyEntryBuilder.instance, outputPrefixType);
        return (Keyset.KeyEntry) keyEntryBuilder.build();
    }

    public final synchronized boolean hasKeyId(int keyId) {
        for (Object entry : Collections.unmodifiableList(((Keyset) this.builder.instance).getKeysList())) {
            Keyset.KeyEntry key = (Keyset.KeyEntry) entry;
            if (key.getKeyId() == keyId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a positive 31-bit int from four random bytes. The first byte is masked with 127 so
     * the sign bit stays clear, and zero is redrawn, giving 1 to 2^31-1. Example: bytes 0x85,
     * 0x01, 0x02, 0x03 give 0x05010203.
     */
    public static int generateKeyId() {
        SecureRandom r = new SecureRandom();
        byte[] buffer = new byte[4];
        int result = 0;
        while (result == 0) {
            r.nextBytes(buffer);
            result = ((((buffer[0] & 127) << 24) | ((buffer[1] & 255) << 16)) | ((buffer[2] & 255) << 8)) | (buffer[3] & 255);
        }
        return result;
    }

    /**
     * Stops at the first key with this id. If that key is not ENABLED it fails without looking
     * further; no match fails with key not found.
     */
    public synchronized KeysetManager setPrimaryKeyId(int keyId) throws GeneralSecurityException {
        int i = 0;
        while (i < this.builder.instance.getKeysCount()) {
            Keyset.KeyEntry key = this.builder.instance.getKeys(i);
            if (key.getKeyId() == keyId) {
                if (key.getStatus().equals(KeyStatus.ENABLED)) {
                    ProtoMessage.Builder builder = this.builder;
                    builder.ensureMutable();
                    ((Keyset) builder.instance).primaryKeyId_ = keyId;
                    return this;
                }
                throw new GeneralSecurityException("cannot set key as primary because it's not enabled: " + keyId);
            }
            i++;
        }
        throw new GeneralSecurityException("key not found: " + keyId);
    }

    public synchronized KeysetHandle build() throws GeneralSecurityException {
        return KeysetHandle.fromProto(this.builder.build());
    }

    /**
     * Adds the template's key without making it primary, and discards the new id.
     */
    public synchronized KeysetManager addKeyFromTemplate(KeyTemplateParams params) throws GeneralSecurityException {
        addKey(params.keyTemplate, false);
        return this;
    }

    /**
     * Appends the new key, and with asPrimary makes it primary directly; new keys are ENABLED, so
     * setPrimaryKeyId's check would pass. Returns the new id.
     */
    @Deprecated
    public synchronized int addKey(KeyTemplate keyTemplate, boolean asPrimary) throws GeneralSecurityException {
        Keyset.KeyEntry key;
        key = createKey(keyTemplate);
        ProtoMessage.Builder builder = this.builder;
        builder.ensureMutable();
        Keyset.addKeys((Keyset) builder.instance, key);
        if (asPrimary) {
            ProtoMessage.Builder builder2 = this.builder;
            int keyId = key.getKeyId();
            builder2.ensureMutable();
            ((Keyset) builder2.instance).primaryKeyId_ = keyId;
        }
        return key.getKeyId();
    }
}
