package obfuscated;

/**
 * The notifications toggle of the settings screen: each change goes to the bank
 * (SettingsFragment.onNotificationToggleChanged).
 */
public class NotificationToggleListener implements ToggleListener {

    public final SettingsFragment fragment;

    public NotificationToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggledOn() {
        SettingsFragment.onNotificationToggleChanged(fragment, true);
    }

    @Override
    public void onToggledOff() {
        SettingsFragment.onNotificationToggleChanged(fragment, false);
    }
}
