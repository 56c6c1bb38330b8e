/*
 * ResultCallback whose get() supplies the HceManager from HceModule.provideManager after checking
 * it with NullChecks.checkNotNull. The module passed in is stored but not used by get().
 */
package sibs.hcesdk.injection.module;

import obfuscated.NullChecks;
import obfuscated.ResultCallback;

import sibs.hcesdk.callbacks.HceManager;

public final class HceProviderFactory implements ResultCallback {
    /**
     * True when Java assertions are disabled for this class.
     */
    public static boolean assertionsDisabled = !HceProviderFactory.class.desiredAssertionStatus();
    public final HceModule module;

    public HceProviderFactory(HceModule module) {
        // A null module passes when assertions are off and raises AssertionError only when they
        // are on.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public static ResultCallback<HceManager> create(HceModule module) {
        return new HceProviderFactory(module);
    }

    @Override
    public final Object get() {
        HceManager manager = HceModule.provideManager();
        NullChecks.checkNotNull(manager, "Cannot return null from a non-@Nullable @Provides method");
        return manager;
    }
}
