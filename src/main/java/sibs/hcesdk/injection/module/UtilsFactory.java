/*
 * ResultCallback whose get() supplies HceNotifier.instance as the NotificationCallback, after a
 * NullChecks.checkNotNull check. The DataFactory module is stored but not used by get().
 */
package sibs.hcesdk.injection.module;

import obfuscated.NullChecks;
import obfuscated.ResultCallback;

import sibs.hcesdk.callbacks.NotificationCallback;
import sibs.hcesdk.implementlib.HceNotifier;
import sibs.hcesdk.component.DataProvider;

public final class UtilsFactory implements ResultCallback {
    /**
     * True when Java assertions are disabled for this class, which lets a null module through the
     * constructor.
     */
    public static boolean assertionsDisabled = !UtilsFactory.class.desiredAssertionStatus();
    public final DataProvider.DataFactory module;

    public UtilsFactory(DataProvider.DataFactory module) {
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public static ResultCallback<NotificationCallback> create(DataProvider.DataFactory module) {
        return new UtilsFactory(module);
    }

    @Override
    public final Object get() {
        // A static field read at call time; if HceNotifier.instance has not been set yet, the null
        // check receives null.
        HceNotifier notifier = HceNotifier.instance;
        NullChecks.checkNotNull(notifier, "Cannot return null from a non-@Nullable @Provides method");
        return notifier;
    }
}
