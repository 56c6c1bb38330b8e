package obfuscated;

/**
 * The fingerprint toggle of the settings screen. Switching it on shows the fingerprint terms
 * (CguRegisterFragment; accepting them runs SettingsFragment.FingerprintTask), switching it off
 * tells the bank (FingerprintTask with false). A change that only matches the stored state (the
 * toggle set up as on, or clicked back after a refusal or failure) does nothing.
 */
public class FingerprintToggleListener implements ToggleListener {

    public final SettingsFragment fragment;

    public FingerprintToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggledOn() {
        if (isStoredEnabled()) {
            return;
        }
        fragment.showTermsAndConditions();
    }

    @Override
    public void onToggledOff() {
        if (!isStoredEnabled()) {
            return;
        }
        fragment.executeTask(fragment.new FingerprintTask(fragment.getSlidingActivity(), false), new Boolean[0]);
    }

    private boolean isStoredEnabled() {
        return fragment.applicationManager.getCacheManager().getEncryptedKeysTable().isFingerprintEnabled();
    }
}
