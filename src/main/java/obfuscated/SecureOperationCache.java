package obfuscated;

import android.os.Bundle;

/**
 * Holds the extras of the last 3-D Secure push that arrived while the accounts screen was showing, so that the
 * screen can pick the operation up.
 */
public final class SecureOperationCache {
    public static final SecureOperationCache instance = new SecureOperationCache();

    private Bundle extras;

    public void save(Bundle extras) {
        this.extras = extras;
    }
}
