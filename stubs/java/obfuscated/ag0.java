// Stand-in for Tink's Validators under its R8 name ag0, as AesEaxKeyManager calls it
// (validateAesKeySize: a(int), validateVersion: a(int, int)). Hands on to Tink's Validators.
package obfuscated;

import com.google.crypto.tink.subtle.Validators;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

public final class ag0 {
    private ag0() {
    }

    public static void a(int sizeInBytes) throws InvalidAlgorithmParameterException {
        Validators.validateAesKeySize(sizeInBytes);
    }

    public static void a(int candidate, int maxExpected) throws GeneralSecurityException {
        Validators.validateVersion(candidate, maxExpected);
    }
}
