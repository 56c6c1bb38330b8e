/*
 * ResultCallback whose get() supplies HcePrivateServicesImpl.INSTANCE as HceServices, after a
 * NullChecks.checkNotNull check. The CoreFactory module is stored but not used by get().
 */
package sibs.hcesdk.injection.module;

import obfuscated.NullChecks;
import obfuscated.ResultCallback;

import sibs.hcesdk.implementlib.services.HcePrivateServicesImpl;
import sibs.hcesdk.implementlib.services.HceServices;
import sibs.hcesdk.component.CoreProvider;

public final class ServicesFactory implements ResultCallback {
    /**
     * True when Java assertions are disabled for this class, which lets a null module through the
     * constructor.
     */
    public static boolean assertionsDisabled = !ServicesFactory.class.desiredAssertionStatus();
    public final CoreProvider.CoreFactory module;

    public ServicesFactory(CoreProvider.CoreFactory module) {
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public static ResultCallback<HceServices> create(CoreProvider.CoreFactory module) {
        return new ServicesFactory(module);
    }

    @Override
    public final Object get() {
        // Read at each get() call, so the value seen is whatever INSTANCE holds at that moment.
        HceServices services = HcePrivateServicesImpl.INSTANCE;
        NullChecks.checkNotNull(services, "Cannot return null from a non-@Nullable @Provides method");
        return services;
    }
}
