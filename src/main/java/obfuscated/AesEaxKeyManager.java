/*
 * Manages AES-EAX keys for the Tink key type URL returned by a(). The primitive factory passed to
 * super turns a stored key into a kf0 built from the key bytes and the IV size. The key factory
 * from b() checks a key format and builds a new key from it. It parses formats from bytes. a(ee0)
 * checks a stored key's version, key length and IV size, and a(uc0) parses a stored key.
 */
package obfuscated;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public final class AesEaxKeyManager extends z70 {
    public AesEaxKeyManager() {
        super(ca0.class, new z70.b(t70.class) {
            @Override
            public Object a(Object keyObject) throws InvalidAlgorithmParameterException, InvalidKeyException,
                    BadPaddingException, IllegalBlockSizeException {
                ca0 key = (ca0) keyObject;
                // Built from the raw key bytes and the IV size held in the key's parameters.
                return new kf0(key.g().i(), key.h().g());
            }
        });
    }

    @Override // obfuscated.z70
    public z70.a<da0, ca0> b() {
        return new z70.a(da0.class) {
            @Override
            public Object a(ee0 message) {
                da0 keyFormat = (da0) message;
                ca0.b builder = (ca0.b) ca0.DEFAULT_INSTANCE.e();
                // The key bytes come from zf0.a, given the format's size value, and that same
                // value was checked by ag0.a in b(ee0).
                byte[] keyBytes = zf0.a(keyFormat.g());
                uc0 keyValue = uc0.a(keyBytes, 0, keyBytes.length);
                // builder.c() precedes every direct write to builder.b in this method; keep that
                // pairing when setting further fields.
                builder.c();
                ca0.a((ca0) builder.b, keyValue);
                ga0 params = keyFormat.h();
                builder.c();
                ca0.a((ca0) builder.b, params);
                AesEaxKeyManager.this.getVersion();
                builder.c();
                ((ca0) builder.b).version_ = 0;
                return (ca0) builder.a();
            }

            @Override
            public void b(ee0 message) throws GeneralSecurityException {
                da0 keyFormat = (da0) message;
                ag0.a(keyFormat.g());
                // Only 12-byte or 16-byte IVs pass; for example, an 8-byte IV throws here before
                // any key is built.
                if (keyFormat.h().g() != 12 && keyFormat.h().g() != 16) {
                    throw new GeneralSecurityException("invalid IV size; acceptable values have 12 or 16 bytes");
                }
            }

            @Override
            public ee0 a(uc0 bytes) {
                cd0 registry = cd0.a();
                // Parses the bytes as a key format, using the registry from cd0.a().
                return (da0) ld0.a(da0.DEFAULT_INSTANCE, bytes, registry);
            }
        };
    }

    @Override // obfuscated.z70
    public hb0.c c() {
        // Reports the key material as symmetric.
        return hb0.c.SYMMETRIC;
    }

    public int getVersion() {
        return 0;
    }

    @Override // obfuscated.z70
    public ee0 a(uc0 bytes) {
        cd0 registry = cd0.a();
        // Parses the bytes as a stored key rather than as a key format.
        return (ca0) ld0.a(ca0.DEFAULT_INSTANCE, bytes, registry);
    }

    @Override // obfuscated.z70
    public String a() {
        return "type.googleapis.com/google.crypto.tink.AesEaxKey";
    }

    @Override // obfuscated.z70
    public void a(ee0 message) throws GeneralSecurityException {
        ca0 key = (ca0) message;
        // Checks the key's version against 0, then checks the actual length of the key bytes, and
        // finally checks the IV size with the same 12-or-16 rule used for formats.
        ag0.a(key.i(), 0);
        ag0.a(key.g().size());
        if (key.h().g() != 12 && key.h().g() != 16) {
            throw new GeneralSecurityException("invalid IV size; acceptable values have 12 or 16 bytes");
        }
    }
}
