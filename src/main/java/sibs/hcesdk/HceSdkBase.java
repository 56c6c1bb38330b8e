/*
 * Holds the SDK's process-wide state: one static instance, the static settings and core providers
 * built when that instance is made, and per-object credential, server and branding fields. The
 * two-argument constructor creates the shared instance only once. On every call it then records
 * the Android context in HttpResponse.appContext and stores the fingerprint under KEY_FP. The
 * static getCore and getStored readers depend on that construction having run first.
 */
package sibs.hcesdk;

import android.content.Context;

import sibs.connector.core.HttpResponse;
import sibs.connector.core.Utils.PrivateLogs;
import sibs.connector.core.keystore.CallbackHandlerImpl;
import sibs.hcesdk.callbacks.HceManager;
import sibs.hcesdk.component.CoreComponent;
import sibs.hcesdk.component.CoreProvider;
import sibs.hcesdk.component.Settings2;
import sibs.hcesdk.component.Settings2.SettingsStore;
import sibs.hcesdk.injection.module.HceModule;

public class HceSdkBase {

    public static HceSdkBase instance;
    public static Settings2 settingsProvider;
    public static CoreProvider coreProvider;
    public String username;
    public String password;
    public String token;
    public String merchantId;
    public String serverUrl;
    public int retryCount;
    public int timeout;
    /**
     * Branding and locale that HceSdkAdapter.configureHce fills and then stores as NA, IA, ILA,
     * ICB, HCE_LA, HCE_CA and KEY_LADD.
     */
    public String appName;
    public int appIcon;
    public int launcherIcon;
    public String accentColor;
    public String hceLa;
    public String hceCa;
    public String ladd;

    //region SDK Core Methods

    public static HceManager getCore() {
        // Throws NullPointerException before any HceSdkBase has been constructed, because
        // coreProvider is assigned only in the no-argument constructor.
        return coreProvider.getCore();
    }

    //endregion

    //region Constructors

    public HceSdkBase() {
        settingsProvider = SettingsStore.create();
        CoreComponent.Builder builder = CoreComponent.builder();
        builder.coreModule = new HceModule(null);
        if (builder.coreModule == null) {
            throw new IllegalStateException(HceModule.class.getCanonicalName() + " must be set");
        }
        // The byte argument is never read; it only picks the overload that forwards to
        // CoreComponent(Builder).
        coreProvider = new CoreComponent(builder, (byte) 0);
    }


    public HceSdkBase(Context context, int fingerprint) {
        // Only the first construction builds the shared instance and the static providers. Later
        // calls skip this step but still refresh the context and fingerprint.
        if (instance == null) {
            instance = new HceSdkBase();
            PrivateLogs.i("HCE", "HCE create new instance");
        }
        // Must run before the getInstance call below. The SettingsStore singleton copies
        // HttpResponse.appContext only when it is first built.
        HttpResponse.appContext = context;
        CallbackHandlerImpl.setPreference(SettingsStore.getInstance().context, "KEY_FP", fingerprint);
    }

    //endregion

    public static int getStoredIa() {
        // Gives -1 when IA was never stored, following SettingsStore.getInt.
        return SettingsStore.getInstance().getInt("IA");
    }

    public static int getStoredIla() {
        // Reads the preference directly rather than through getInt, so a missing ILA gives 0 here
        // instead of -1.
        Object ila = CallbackHandlerImpl.getPreference(SettingsStore.getInstance().context, "ILA");
        if (ila != null) {
            return (Integer) ila;
        }
        return 0;
    }

    public static String getStoredIcb() {
        return SettingsStore.getInstance().getString("ICB");
    }
}
