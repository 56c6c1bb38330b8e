/*
 * ResultCallback whose get() supplies KeyguardChecker.getInstance() as the NfcStateChecker, after
 * a NullChecks.checkNotNull check. The ServicesFactory module is stored but not used by get().
 */
package sibs.hcesdk.injection.module;

import obfuscated.NullChecks;
import obfuscated.ResultCallback;

import sibs.hcesdk.callbacks.NfcStateChecker;
import sibs.hcesdk.implementlib.KeyguardChecker;
import sibs.hcesdk.component.ServicesProvider;

public final class NfcManagerFactory implements ResultCallback {
    /**
     * True when Java assertions are disabled for this class, which lets a null module through the
     * constructor.
     */
    public static boolean assertionsDisabled = !NfcManagerFactory.class.desiredAssertionStatus();
    public final ServicesProvider.ServicesFactory module;

    public NfcManagerFactory(ServicesProvider.ServicesFactory module) {
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public static ResultCallback<NfcStateChecker> create(ServicesProvider.ServicesFactory module) {
        return new NfcManagerFactory(module);
    }

    @Override
    public final Object get() {
        // A new lookup runs on every get() call, so the result follows whatever
        // KeyguardChecker.getInstance returns at that time.
        KeyguardChecker checker = KeyguardChecker.getInstance();
        NullChecks.checkNotNull(checker, "Cannot return null from a non-@Nullable @Provides method");
        return checker;
    }
}
