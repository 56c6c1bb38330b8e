/*
 * Manages one symmetric key type: it checks stored keys, creates new ones from a KeySpec, parses
 * both from byte strings and turns a key into a t70 primitive. The constructor registers a factory
 * that wraps the key's g().i() value in a y80. The KeySpec factory returned by b() fills a fresh
 * ma0 with random bytes of the requested size and stamps it with version 0. Key checks accept only
 * version 0 and a size that KeyValidation.validateKeySize allows.
 */
package obfuscated;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

public final class AesGcmSivKeyManager extends z70 {
    public AesGcmSivKeyManager() {
        super(ma0.class, new z70.b(t70.class) {
            @Override // obfuscated.z70.b
            public Object a(Object keyObject) throws InvalidAlgorithmParameterException {
                ma0 key = (ma0) keyObject;
                return new y80(key.g().i());
            }
        });
    }

    @Override // obfuscated.z70
    public String a() {
        // Names the key type that this manager handles.
        return "type.googleapis.com/google.crypto.tink.AesGcmSivKey";
    }

    @Override // obfuscated.z70
    public void a(ee0 message) throws GeneralSecurityException {
        ma0 key = (ma0) message;
        // Only version 0 passes, which is the version that newly created keys are given below.
        KeyValidation.validateVersion(key.h(), 0);
        KeyValidation.validateKeySize(key.g().size());
    }

    @Override // obfuscated.z70
    public z70.a<KeySpec, ma0> b() {
        return new z70.a(KeySpec.class) {
            @Override // obfuscated.z70.a
            public Object a(ee0 message) {
                KeySpec keySpec = (KeySpec) message;
                ld0.a builder = (ma0.b) ma0.DEFAULT_INSTANCE.e();
                // The key length in bytes comes straight from the spec; b(ee0) in this same
                // factory checks that size separately.
                byte[] keyBytes = SecureRandomUtil.randomBytes(keySpec.getKeySize());
                uc0 keyValue = uc0.a(keyBytes, 0, keyBytes.length);
                builder.c();
                ma0.a((ma0) builder.b, keyValue);
                AesGcmSivKeyManager.this.getVersion();
                builder.c();
                ((ma0) builder.b).version_ = 0;
                return (ma0) builder.a();
            }

            @Override // obfuscated.z70.a
            public void b(ee0 message) throws InvalidAlgorithmParameterException {
                KeyValidation.validateKeySize(((KeySpec) message).getKeySize());
            }

            @Override // obfuscated.z70.a
            public ee0 a(uc0 byteString) {
                return (KeySpec) ld0.a(KeySpec.DEFAULT_INSTANCE, byteString, cd0.a());
            }
        };
    }

    public int getVersion() {
        return 0;
    }

    @Override // obfuscated.z70
    public hb0.c c() {
        return hb0.c.SYMMETRIC;
    }

    @Override // obfuscated.z70
    public ee0 a(uc0 byteString) {
        return (ma0) ld0.a(ma0.DEFAULT_INSTANCE, byteString, cd0.a());
    }
}
