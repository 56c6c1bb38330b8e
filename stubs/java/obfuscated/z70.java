// Stand-in for Tink's KeyTypeManager under its R8 name z70, as the AES-EAX and AES-GCM-SIV key
// manager copies in obfuscated extend it (getKeyType: a(), validateKey: a(ee0), parseKey: a(uc0),
// keyFactory: b(), keyMaterialType: c(); PrimitiveFactory: b, KeyFactory: a). It answers as
// ComponentRegistry, the named stand-in, through those methods.
package obfuscated;

import java.security.GeneralSecurityException;

public abstract class z70<K extends MessageLite> extends ComponentRegistry<K> {
    @SafeVarargs
    public z70(Class<K> clazz, b<?, K>... factories) {
        super(clazz, factories);
    }

    public abstract String a();

    public abstract void a(ee0 key) throws GeneralSecurityException;

    public abstract ee0 a(uc0 data);

    public abstract a<?, K> b();

    public abstract hb0.c c();

    @Override
    public String getKeyType() {
        return a();
    }

    @Override
    public void validateKey(K key) throws GeneralSecurityException {
        a((ee0) key);
    }

    @Override
    @SuppressWarnings("unchecked")
    public K parseKey(ByteString data) {
        return (K) a((uc0) data);
    }

    @Override
    public KeyFactory<?, K> keyFactory() {
        return b();
    }

    @Override
    public KeyData.KeyMaterialType keyMaterialType() {
        return KeyData.KeyMaterialType.values()[c().ordinal()];
    }

    /** R8 name of PrimitiveFactory; a(Object) is getPrimitive. */
    public abstract static class b<P, K> extends PrimitiveFactory<P, K> {
        public b(Class<P> clazz) {
            super(clazz);
        }

        public abstract Object a(Object key) throws GeneralSecurityException;

        @Override
        @SuppressWarnings("unchecked")
        public P getPrimitive(K key) throws GeneralSecurityException {
            return (P) a(key);
        }
    }

    /** R8 name of KeyFactory; a(ee0) is createKey, b(ee0) validateKeyFormat, a(uc0) parseKeyFormat. */
    public abstract static class a<F extends MessageLite, K> extends KeyFactory<F, K> {
        public a(Class<F> clazz) {
            super(clazz);
        }

        public abstract Object a(ee0 format);

        public abstract void b(ee0 format) throws GeneralSecurityException;

        public abstract ee0 a(uc0 data);

        @Override
        @SuppressWarnings("unchecked")
        public K createKey(F format) {
            return (K) a((ee0) format);
        }

        @Override
        public void validateKeyFormat(F format) throws GeneralSecurityException {
            b((ee0) format);
        }

        @Override
        @SuppressWarnings("unchecked")
        public F parseKeyFormat(ByteString data) {
            return (F) a((uc0) data);
        }
    }
}
