// Stand-in for Tink's KeysetHandle, as KeysetManager calls it: a handle on a keyset.
package obfuscated;

import java.security.GeneralSecurityException;

public final class KeysetHandle {
    public final Keyset keyset;

    private KeysetHandle(Keyset keyset) {
        this.keyset = keyset;
    }

    public static KeysetHandle fromProto(Keyset keyset) throws GeneralSecurityException {
        if (keyset == null || keyset.getKeysCount() <= 0) {
            throw new GeneralSecurityException("empty keyset");
        }
        return new KeysetHandle(keyset);
    }
}
