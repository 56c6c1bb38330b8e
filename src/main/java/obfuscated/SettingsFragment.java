/*
 * Settings screen with rows that open sub-screens by view id, plus two toggles: push notifications
 * and fingerprint login. Toggle changes start BankingAsyncTask subclasses that send the new state
 * to the server through the target infrastructure. Only on success is the flag written to the
 * encrypted keys cache. On failure, an alert is shown and the toggle is clicked back
 * programmatically. The fingerprint terms screen reports back through onAccept and onDismiss. Both
 * reset the header: accepting runs FingerprintTask, and dismissing clicks the toggle back.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class SettingsFragment extends BaseDataFragment implements View.OnClickListener, CguRegisterFragment.RegisterFragmentListener {
    public static final String TAG = SettingsFragment.class.getSimpleName();
    public ApplicationManager applicationManager;
    public View fingerprintToggle;
    /**
     * Read by onNotificationToggleChanged. When true, the next notification toggle change is
     * swallowed once and the flag is cleared.
     */
    public boolean ignoreNextToggle;
    public boolean notificationsEnabled;
    public View notificationsToggle;
    public boolean suppressFingerprintChange = false;
    public boolean toggleEnabled = true;

    /**
     * Returns the fingerprint toggle view; FingerprintTask uses it to click the toggle back.
     */
    public static View getFingerprintToggle(SettingsFragment settingsFragment) {
        return settingsFragment.fingerprintToggle;
    }

    /**
     * Handles notification toggle changes. A pending ignoreNextToggle consumes exactly one change,
     * so a programmatic revert click doesn't start another task. Otherwise the loading dialog is
     * shown. Enabling first requests the Firebase instance id asynchronously through
     * InstanceIdCompleteListener. Disabling starts NotificationTask at once with no arguments.
     */
    public static void onNotificationToggleChanged(SettingsFragment settingsFragment, boolean enabled) {
        if (settingsFragment.ignoreNextToggle) {
            Logger2.d(TAG, "onToggleChangedToON ignoreNextNotificationToggleChange");
            settingsFragment.ignoreNextToggle = false;
            return;
        }
        Logger2.d(TAG, "onToggleChangedToON enabling notifications.");
        settingsFragment.getSlidingActivity().showLoadingDialog();
        if (enabled) {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new InstanceIdCompleteListener(settingsFragment));
            return;
        }
        settingsFragment.executeTask(settingsFragment.new NotificationTask(settingsFragment.getSlidingActivity(), false), new String[0]);
    }

    /**
     * Registers or clears the push token on the server. doInBackground returns null on success or
     * an error message, which onPostExecute uses to persist or revert.
     */
    public class NotificationTask extends BankingAsyncTask<String, Void, String> {

        public boolean enabled;

        public NotificationTask(SlidingMenusActivity slidingMenusActivity, boolean enabled) {
            super(slidingMenusActivity, true, "BankingAsyncTask");
            this.enabled = enabled;
        }

        @Override
        public String doInBackground(String... strArr) {
            String token;
            SetPushNotificationOutput setPushNotificationOutput = null;
            if (this.enabled) {
                // When enabling, the token must be passed as the first argument, or this throws
                // ArrayIndexOutOfBoundsException. Disabling sends an empty token instead.
                token = strArr[0];
            } else {
                token = "";
            }
            String platform = this.activity.getString(R.string.notificationGCMPlatform);
            // A failed call is only logged, and the output stays null for the flag check below.
            try {
                setPushNotificationOutput = SettingsFragment.this.applicationManager.getTargetInfrastructure().setPushNotification(this.activity, platform, token);
            } catch (Exception e) {
                Logger2.a("ChangeNotificationsStatusAsyncTask", "doInBackground error setting Push Notification in server", e);
            }
            String errorMessage = null;
            if (!Utils.hasFlagEnabled(setPushNotificationOutput)) {
                errorMessage = Utils.getErrorMessage(setPushNotificationOutput, SettingsFragment.this.getString(R.string.accountsGenericErrorText));
            }
            // Firebase auto-init is switched to the requested state whatever the server answered.
            if (this.enabled) {
                FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            } else {
                try {
                    FirebaseMessaging.getInstance().setAutoInitEnabled(false);
                    // Disabling also deletes the local instance id. This call blocks, which runs
                    // here on the background thread.
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e2) {
                    Logger2.a(SettingsFragment.TAG, "Error occurred while trying to delete current FirebaseInstanceId", e2);
                }
            }
            return errorMessage;
        }

        @Override
        public void onPostExecute(String str) {
            // The base class dismisses the dialog and runs the HTTPS key check before the result
            // is handled.
            super.onPostExecute(str);
            // A null result means success, and only then is the new notification state persisted.
            if (str == null) {
                Logger2.d("ChangeNotificationsStatusAsyncTask", "onPostExecute success, nothing else to do");
                SettingsFragment.this.applicationManager.getCacheManager().getEncryptedKeysTable().setNotificationsEnabled(this.enabled);
                return;
            }
            GeneralUtils.logDebug("onPostExecute failed, reverting state and displaying errorMsg=", str, "ChangeNotificationsStatusAsyncTask");
            this.activity.showAlert(null, str);
            // Arms ignoreNextToggle so the click below flips the toggle back without starting a
            // second task.
            SettingsFragment.this.ignoreNextToggle = true;
            SettingsFragment.this.notificationsToggle.performClick();
        }
    }

    /**
     * Opens the fingerprint terms in a CguRegisterFragment, hiding this screen, and retitles the
     * header. This fragment is registered as the terms listener, so onAccept or onDismiss brings
     * control back here.
     */
    public final void showTermsAndConditions() {
        Bundle bundle = new Bundle();
        CguRegisterFragment termsFragment = CguRegisterFragment.newInstance(ApplicationManager.getProdStringResource(getActivity(), getString(R.string.settingsFingerprintCGU)), "", "FingerprintCGU", getString(R.string.settingsGeneralConditions), null);
        bundle.putString("headerTitle", getString(R.string.settingsGeneralConditions));
        getSlidingActivity().showFragment("LoggedInHeaderFragment", bundle);
        termsFragment.setListener(this);
        getSlidingActivity().getFragmentNavigator().addContentFragmentHidingOld(termsFragment);
    }

    /**
     * Restores this screen's header title and asks the navigator to remove fragments down to this
     * fragment's tag.
     */
    public final void resetHeader() {
        FragmentNavigator fragmentNavigator = getSlidingActivity().getFragmentNavigator();
        Bundle bundle = new Bundle();
        bundle.putString("headerTitle", getHeaderTitle());
        getSlidingActivity().showFragment("LoggedInHeaderFragment", bundle);
        fragmentNavigator.removeFragmentsTill(TAG, false);
    }

    /**
     * Sends the user name and PIN to the server's changeTouchIdPinPositions call. doInBackground
     * returns null on success or an error message.
     */
    public class FingerprintTask extends BankingAsyncTask<Boolean, Void, String> {

        public boolean enabled;

        public FingerprintTask(SlidingMenusActivity slidingMenusActivity, boolean enabled) {
            super(slidingMenusActivity, true, "BankingAsyncTask");
            this.enabled = enabled;
        }

        @Override
        public String doInBackground(Boolean... boolArr) {
            String username = SettingsFragment.this.applicationManager.getUsername();
            String pin = SettingsFragment.this.applicationManager.getPin();
            ChangeTouchIdPinPositionsOutput changeTouchIdPinPositionsOutput = null;
            try {
                changeTouchIdPinPositionsOutput = SettingsFragment.this.applicationManager.getTargetInfrastructure().changeTouchIdPinPositions(this.activity, username, pin);
            } catch (Exception e) {
                Logger2.a("ChangeTouchIdPinPositionsAsyncTask", "doInBackground error setting ChangeTouchIdPinPositionsAsync in server", e);
            }
            // A null output from a failed call goes through the same flag check as a negative
            // server reply.
            if (Utils.hasFlagEnabled(changeTouchIdPinPositionsOutput)) {
                return null;
            }
            return Utils.getErrorMessage(changeTouchIdPinPositionsOutput, SettingsFragment.this.getString(R.string.accountsGenericErrorText));
        }

        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            if (str == null) {
                Logger2.d("ChangeTouchIdPinPositionsAsyncTask", "onPostExecute success, nothing else to do");
                SettingsFragment.this.applicationManager.getCacheManager().getEncryptedKeysTable().setFingerprintEnabled(this.enabled);
                // Caches the PIN without its last two characters: a PIN "123456" stores "1234". A
                // PIN shorter than two characters makes substring throw.
                SettingsFragment.this.applicationManager.getCacheManager().getEncryptedKeysTable().setFirst2PinPositions(SettingsFragment.this.applicationManager.getPin().substring(0, SettingsFragment.this.applicationManager.getPin().length() - 2));
                SlidingMenusActivity slidingActivity = SettingsFragment.this.getSlidingActivity();
                boolean fingerprintsReady = false;
                try {
                    // Even after the server succeeds, a failed enrolment check or an exception
                    // counts as no fingerprints. The user is then prompted to register one, the
                    // flag is reset to false, and the toggle is clicked back.
                    fingerprintsReady = Preconditions.hasEnrolledFingerprints(slidingActivity, slidingActivity);
                } catch (NoClassDefFoundError | Exception e) {
                    // Any failure of the check counts as not ready.
                }
                if (!fingerprintsReady) {
                    SettingsFragment.this.getSlidingActivity().showFingerprintRegisterPrompt();
                    SettingsFragment.this.applicationManager.getCacheManager().getEncryptedKeysTable().setFingerprintEnabled(false);
                    getFingerprintToggle(SettingsFragment.this).performClick();
                    return;
                }
                return;
            }
            GeneralUtils.logDebug("onPostExecute failed, reverting state and displaying errorMsg=", str, "ChangeTouchIdPinPositionsAsyncTask");
            // After the alert, the toggle is clicked back to its previous position.
            this.activity.showAlert(null, str);
            SettingsFragment.this.notificationsEnabled = true;
            getFingerprintToggle(SettingsFragment.this).performClick();
        }
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.configurations);
    }

    /**
     * Opens the screen for the clicked row. Any id not listed here opens DefaultSettingsFragment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.accounts:
                AccountsListFragment accountsListFragment = AccountsListFragment.newInstance();
                getSlidingActivity().getFragmentNavigator().addContentFragment(accountsListFragment, true);
                return;
            case R.id.beneficiaries:
                BeneficiariesFragment beneficiariesFragment = new BeneficiariesFragment();
                getSlidingActivity().getFragmentNavigator().addContentFragmentHidingOld(beneficiariesFragment);
                return;
            case R.id.changePin:
                // The change-PIN screen starts in state 0 and receives the cached secret as
                // originalPin.
                String cacheSecret = this.applicationManager.getCacheSecret();
                DefinePinFragment definePinFragment = new DefinePinFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("state", 0);
                bundle.putString("originalPin", cacheSecret);
                definePinFragment.setArguments(bundle);
                getSlidingActivity().getFragmentNavigator().addContentFragment(definePinFragment, true);
                return;
            case R.id.language:
                PaymentFormFragment2 paymentFormFragment2 = new PaymentFormFragment2();
                getSlidingActivity().getFragmentNavigator().addContentFragment(paymentFormFragment2, true);
                return;
            case R.id.userAccounts:
                UserAliasesFragment userAliasesFragment = new UserAliasesFragment();
                getSlidingActivity().getFragmentNavigator().addContentFragment(userAliasesFragment, true);
                return;
            default:
                DefaultSettingsFragment defaultSettingsFragment = new DefaultSettingsFragment();
                getSlidingActivity().getFragmentNavigator().addContentFragment(defaultSettingsFragment, true);
                return;
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean hasSavedData(Bundle bundle) {
        // Reports no saved data; saveState and restoreInstanceState are empty to match.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_settings;
    }

    /**
     * Forwards an account result to AccountsManagementFragment only when the bundle holds an
     * Account, success is true, and dstFragmentTag names that fragment, compared
     * case-insensitively. A null bundle is logged and dropped. A missing account or a false flag
     * is ignored silently. Any other destination is logged as unknown.
     */
    @Override
    public void onFragmentDataReceived(Bundle bundle) {
        String destinationTag;
        super.onFragmentDataReceived(bundle);
        if (bundle == null) {
            Logger2.e(TAG, "onFragmentDataReceived received data=null, doing nothing.");
        } else if (bundle.getSerializable("account") instanceof Account && bundle.getBoolean("success", false)) {
            if ((destinationTag = bundle.getString("dstFragmentTag")) != null && destinationTag.equalsIgnoreCase("AccountsManagementFragment")) {
                BaseDataFragment baseDataFragment = (BaseDataFragment) getSlidingActivity().getSupportFragmentManager().findFragmentByTag(destinationTag);
                if (baseDataFragment instanceof AccountsManagementFragment) {
                    baseDataFragment.onFragmentDataReceived(bundle);
                    return;
                }
                return;
            }
            Logger2.e(TAG, "onFragmentDataReceived: unknown destination target");
        }
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
    }

    /**
     * Terms accepted: restores the header, then runs FingerprintTask to enable fingerprint login.
     */
    @Override
    public void onAccept() {
        resetHeader();
        this.suppressFingerprintChange = true;
        executeTask(new FingerprintTask(getSlidingActivity(), Boolean.TRUE.booleanValue()), new Boolean[0]);
    }

    /**
     * Terms declined: restores the header and clicks the fingerprint toggle back.
     */
    @Override
    public void onDismiss() {
        resetHeader();
        this.fingerprintToggle.performClick();
    }

    @Override
    public void saveState(Bundle bundle) {
    }

    /**
     * Builds the UI. Each row is wired to onClick, the section headers are tinted with the main
     * colour, and both toggles start from the values in the encrypted keys cache. The fingerprint
     * row is made visible only when the availability check returns true; an error leaves its
     * layout visibility. loadData runs before this returns false.
     */
    @Override
    public boolean shouldGetData(View view) {
        Logger2.a(TAG, "createUI starting.");
        // applicationManager is assigned here, and onClick and both tasks read it later.
        this.applicationManager = getSlidingActivity().getApplicationManager();
        ((LinearLayout) view.findViewById(R.id.accounts)).setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.language)).setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.beneficiaries)).setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.changePin)).setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.userAccounts)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.personalizationHeader)).setTextColor(this.applicationManager.getMainColor());
        ((TextView) view.findViewById(R.id.securityHeader)).setTextColor(this.applicationManager.getMainColor());
        Logger2.a(TAG, "createUI finishing.");
        // The same store the tasks write to on success, so the toggles reopen in their last
        // confirmed state.
        KeyValueCacheHandler settingsStore = this.applicationManager.getCacheManager().getEncryptedKeysTable();
        boolean isNotificationsEnabled = settingsStore.isNotificationsEnabled();
        boolean isFingerprintEnabled = settingsStore.isFingerprintEnabled();
        this.ignoreNextToggle = isNotificationsEnabled;
        this.notificationsEnabled = isFingerprintEnabled;
        this.toggleEnabled = true;
        this.notificationsToggle = view.findViewById(R.id.notifications).findViewById(R.id.toggleLayout);
        // The toggle starts in the cached notification state, and NotificationToggleListener
        // receives its changes.
        GuiUtils.setupToggle(getSlidingActivity(), this.notificationsToggle, new NotificationToggleListener(this), getString(R.string.toggleON), getString(R.string.toggleOFF), Boolean.valueOf(isNotificationsEnabled));
        View fingerprintRow = view.findViewById(R.id.fingerprint);
        SlidingMenusActivity slidingActivity = getSlidingActivity();
        boolean fingerprintAvailable = false;
        try {
            fingerprintAvailable = Preconditions.isFingerprintAvailable(slidingActivity);
        } catch (NoClassDefFoundError | Exception e) {
            // Any failure of the check counts as unavailable.
        }
        if (fingerprintAvailable) {
            fingerprintRow.setVisibility(View.VISIBLE);
        }
        this.fingerprintToggle = fingerprintRow.findViewById(R.id.toggleLayout);
        // The fingerprint toggle starts from the cached flag even when its row stays hidden.
        GuiUtils.setupToggle(getSlidingActivity(), this.fingerprintToggle, new FingerprintToggleListener(this), getString(R.string.toggleON), getString(R.string.toggleOFF), Boolean.valueOf(isFingerprintEnabled));
        this.toggleEnabled = isFingerprintEnabled;
        loadData();
        return false;
    }
}
