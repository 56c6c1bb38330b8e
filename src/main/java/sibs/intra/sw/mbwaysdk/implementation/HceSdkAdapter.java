/*
 * Wraps the HCE library for the SDK: construction registers the listeners, configureHce pushes
 * fixed notification branding into the library's shared base and settings store and then enrols a
 * card, and the other methods read card state, forward APDUs or reset the manager. Card state is
 * looked up fresh on each call from the core's default card, while hceManager and hceSettings are
 * captured once per instance. configureHce adds a card only when getHceStatus returns 0.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import android.content.Context;

import obfuscated.ResultCallback;

import sibs.connector.core.Utils.PrivateLogs;
import sibs.connector.core.keystore.CallbackHandlerImpl;
import sibs.connector.helpers.ByteHelper;
import sibs.hcesdk.HceSdk;
import sibs.hcesdk.HceSdkBase;
import sibs.hcesdk.callbacks.HceManager;
import sibs.hcesdk.callbacks.InfoListener;
import sibs.hcesdk.callbacks.NfcStateChecker;
import sibs.hcesdk.implementlib.CallbackInfoManager;
import sibs.hcesdk.component.Settings2.SettingsStore;
import sibs.hcesdk.libmodel.HCEConfig;
import sibs.intra.sw.mbwaysdk.R;

public final class HceSdkAdapter extends HceSdk implements ResultCallback {

    /**
     * Field initializers run after the super constructor returns, so these read HceSdkBase state
     * as the HceSdk constructor left it.
     */
    public HceManager hceManager = HceSdkBase.getCore();
    public NfcStateChecker hceSettings = HceSdkBase.settingsProvider.getModel();

    public HceSdkAdapter(Context context, int state, InfoListener infoListener) {
        super(context, state);

        CallbackInfoManager.registerListener(infoListener);
        // Registers this instance too, whose get() hands back hceSettings.
        CallbackInfoManager.registerInternaListener(this);
    }

    public static int getHceStatus() {
        return HceSdkBase.getCore().getDefaultCard(false, false).hceState;
    }

    public final int getAidStatus(String aid) {
        return hceManager.registerCard(aid, true);
    }

    /**
     * An APDU is dropped without any signal when the default card is not enabled.
     */
    public final void sendBytes(byte[] apdu) {
        if (HceSdkBase.getCore().getDefaultCard(false, false).isEnabled())
            hceManager.processApdu(apdu);
    }


    public final boolean configureHce(String aid, String userId, String description){
        HCEConfig cfg = new HCEConfig();
        HCEConfig.DataConfig hceDataConfig = cfg.dataConfig;

        hceDataConfig.enabled = true;
        HCEConfig.NotificationConfig iconConfig = cfg.notificationConfig;
        iconConfig.channelId = "Example Bank";
        iconConfig.priority = R.drawable.whiteicon;
        iconConfig.iconResId = R.drawable.ic_launcher;
        iconConfig.text = "#D1005D";

        // The branding values go onto the library's shared instance first and are then read back
        // from it to be persisted, so both hold the same values.
        HceSdkBase sdkBase = HceSdkBase.instance;
        sdkBase.appName = iconConfig.channelId;
        sdkBase.appIcon = iconConfig.priority;
        sdkBase.launcherIcon = iconConfig.iconResId;
        sdkBase.accentColor = iconConfig.text;
        sdkBase.hceLa = null;
        sdkBase.hceCa = null;
        sdkBase.ladd = null;

        // Persist the configuration in the HCE settings store
        SettingsStore.getInstance().setAtslEnabled(hceDataConfig.enabled);
        String appName = sdkBase.appName;
        int appIcon = sdkBase.appIcon;
        SettingsStore settings = SettingsStore.getInstance();
        CallbackHandlerImpl.setPreference(settings.context, "NA", appName);
        CallbackHandlerImpl.setPreference(settings.context, "IA", Integer.valueOf(appIcon));
        SettingsStore.setStoredIla(sdkBase.launcherIcon);
        SettingsStore.setStoredIcb(sdkBase.accentColor);
        SettingsStore current = SettingsStore.instance;
        CallbackHandlerImpl.setPreference(current.context, "HCE_LA", sdkBase.hceLa);
        CallbackHandlerImpl.setPreference(current.context, "HCE_CA", sdkBase.hceCa);
        CallbackHandlerImpl.setPreference(SettingsStore.getInstance().context, "KEY_LADD", sdkBase.ladd);

        // The whole config object, including the enabled data flag, is handed to the core through
        // setListener.
        HceSdkBase.coreProvider.getCore().setListener(cfg);
        PrivateLogs.i("HCE", "Configuration with:" + cfg.toString());


        // Adds the card only while the status is 0, converting the hex AID to bytes and using the
        // stored environment; success means addCard returned 0. Any other status returns true
        // without adding a card.
        if (getHceStatus() == 0) {
            releaseHce();
            int environment = SettingsStore.getInstance().getEnvironment();
            byte[] aidAsByte = ByteHelper.hexStringToByteArray(aid);
            int status = hceManager.addCard(userId, aidAsByte, description, environment);
            return status == 0;
        } else {
            return true;
        }
    }

    /**
     * As the internal listener stored in ConfigLookup.settings, this provides the HCE settings
     * checker it was built with.
     */
    @Override
    public final Object get() {
        return hceSettings;
    }

    /**
     * Resets only when a manager exists and the default card's status is non-zero.
     */
    public final void releaseHce() {
        if (hceManager != null && getHceStatus() != 0) {
            hceManager.reset();
        }
    }

}
