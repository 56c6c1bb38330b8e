package wit.android.bcpBankingApp.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import obfuscated.AccountsFragment;
import obfuscated.ActivityClickListener;
import obfuscated.AddAccountListener;
import obfuscated.AppUtils;
import obfuscated.BalanceErrorFragment;
import obfuscated.BankingAsyncTask;
import obfuscated.BaseDataFragment;
import obfuscated.CountdownAnimator;
import obfuscated.FragmentNavigator;
import obfuscated.GeneralUtils;
import obfuscated.GuiUtils;
import obfuscated.InactivityDetector;
import obfuscated.KeyValueCacheHandler;
import obfuscated.KeyboardFragment;
import obfuscated.LeftMenuFragment;
import obfuscated.LocalIdAction;
import obfuscated.Logger2;
import obfuscated.MbWayRegistration;
import obfuscated.ModalType;
import obfuscated.ParserMarker;
import obfuscated.PreLoginFragment;
import obfuscated.PreRegisterFragment;
import obfuscated.PublicAreaHeaderFragment;
import obfuscated.RightMenuFragment;
import obfuscated.SecureOperationCache;
import obfuscated.StringUtils;
import obfuscated.Utils;
import obfuscated.ViewBinder;
import kotlin.jvm.internal.Intrinsics;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import obfuscated.hr;
import obfuscated.ir;
import androidx.fragment.app.FragmentManager;
import obfuscated.lr;
import obfuscated.nr;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import obfuscated.vr;
import obfuscated.wr;
import obfuscated.xr;
import obfuscated.zr;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.views.Custom3DSecureDialog;
import wit.android.bcpBankingApp.ui.views.CustomPopUpDialog;

/**
 * Extends SlidingFragmentActivity, which provides getSlidingMenu, setBehindContentView and the
 * sliding-menu setup calls used in onCreate.
 */
public class SlidingMenusActivity extends SlidingFragmentActivity implements InactivityDetector.InactivityListener, BaseDataFragment.FragmentDataSender, nr {
    /**
     * Holds the latest pop-up built by show3DSecureDialog or showModalDialog. showStoredPopUp
     * shows whatever this holds, and dismissCustomPopUp dismisses it and sets it back to null.
     */
    public CustomPopUpDialog popUpDialog;
    /**
     * Assigned by startFingerprintAuth after a start attempt, even when that attempt threw.
     * onResume and h() call its b() only when it is non-null.
     */
    public ir fingerprintAuth;
    /**
     * No method of this class assigns it; isDialogFragmentShowing reads it, and
     * dismissDialogFragment dismisses it and clears it.
     */
    public DialogFragment customDialogFragment;
    /**
     * Created at the end of onCreate, so it is null before then. onPause and onInactivity set its
     * enabled flag, and onUserInteraction restarts its timer.
     */
    public InactivityDetector overlayManager;
    /**
     * Created in onCreate. Its savedState comes from the launch intent and is replaced in
     * onNewIntent; its contentFragment drives back-key and D-pad handling.
     */
    public FragmentNavigator fragmentNavigator;
    /**
     * Created in onCreate. ShowAlertReceiver reads its busy flag before it forwards a received 3D
     * Secure operation to AccountsFragment.
     */
    public AddAccountListener navigationState;
    /**
     * Starts true. onPause sets it false and onResume sets it true, and each copies the value into
     * ApplicationManager. It gates timer resets and the public-area overlay after inactivity.
     */
    public boolean inForeground = true;
    /**
     * Only onCreate reads this flag. Because it starts true, onCreate applies the stored language
     * before any view is inflated.
     */
    public boolean languageUpdatePending = true;
    /**
     * While this is true and background detection is on, the next onPause clears it and skips the
     * public-area overlay for that one pause.
     */
    public boolean permissionCheckPending = false;
    /**
     * Set by onInactivity or setInactivityLogout. The next onPause with background detection on
     * consumes it, re-enables the overlay and clears the logged-in state.
     */
    public boolean inactivityLogout = false;

    /**
     * Holds at most one progress dialog. createProgressDialog dismisses any previous one before
     * storing the new one.
     */
    public ProgressDialog progressDialog;
    /**
     * Holds the single current alert. createAlertDialog and showAlertDialog both dismiss the
     * previous alert before replacing it.
     */
    public AlertDialog alertDialog;

    /**
     * Like customDialogFragment, no method here assigns it; only the showing check and
     * dismissCustomDialog read it.
     */
    public Dialog customDialog;

    /**
     * Filled by executeTrackedOnDestroy. onDestroy cancels every task in it and then empties it.
     */
    public List<AsyncTask> destroyTasks = new ArrayList<>();

    /**
     * Filled by executeTrackedPause. Each onPause cancels every task in it and then empties it, so
     * these tasks never outlive a pause.
     */
    public List<AsyncTask> pauseTasks = new ArrayList<>();

    /**
     * Filled by showStoredPopUp and showPopUp. dismissAllPopUps replaces it with a filtered list,
     * so other code must not keep a reference to the old list.
     */
    public List<CustomPopUpDialog> popUpDialogs = new ArrayList<>();

    /**
     * Registered in onCreate for screen on and off, and unregistered in onDestroy.
     */
    public ScreenOffReceiver screenOffReceiver;

    /**
     * Registered in onCreate as not exported, and unregistered in onDestroy.
     */
    public ShowAlertReceiver showAlertReceiver;

    public AddAccountListener getNavigationState() {
        return navigationState;
    }

    /**
     * Walks three levels by tag: PreLoginFragment in the activity manager, then its child tagged
     * BalanceErrorFragment.LOG_TAG, then that child's KeyboardFragment. If any level is missing it
     * returns without doing anything. h() calls it when login becomes blocked.
     */
    public void resetKeyboardFragment() {
        if (Utils.isListEmpty(getSupportFragmentManager().getFragments())) {
            return;
        }

        Fragment publicAreaFragment = getSupportFragmentManager().findFragmentByTag("PreLoginFragment");

        if (publicAreaFragment == null) {
            return;
        }

        Fragment loginFragment = publicAreaFragment.getChildFragmentManager().findFragmentByTag(BalanceErrorFragment.LOG_TAG);
        if (loginFragment == null) {
            return;
        }

        Fragment childFrag = loginFragment.getChildFragmentManager().findFragmentByTag("KeyboardFragment");

        // The instanceof check also rejects null, so a missing keyboard fragment is skipped.
        if (childFrag instanceof KeyboardFragment) {
            KeyboardFragment mKeyboardFragment = (KeyboardFragment) childFrag;
            mKeyboardFragment.reset();
        }
    }

    /**
     * These null-checked showing tests let onInactivity dismiss only the dialogs that are actually
     * on screen.
     */
    public boolean isAlertShowing() {
        return alertDialog != null && alertDialog.isShowing();
    }

    public boolean isCustomDialogShowing() {
        return customDialog != null && customDialog.isShowing();
    }

    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Uses isVisible because this is a DialogFragment: it reports false once hidden or detached,
     * even while the field is still set.
     */
    public boolean isDialogFragmentShowing() {
        return customDialogFragment != null && customDialogFragment.isVisible();
    }

    /**
     * Shows the popUpDialog field, so the caller must assign that field first. If showing throws
     * (an unset field included), the error is logged and the pop-up is not added to popUpDialogs,
     * because the add comes after show.
     */
    public final void showStoredPopUp() {
        if (isFinishing()) {
            Logger2.log("SlidingMenusActivity", "showAlert Activity is finishing, not showing alert");
            return;
        }

        try {
            popUpDialog.show(getSupportFragmentManager(), "SlidingMenusActivity");
            popUpDialogs.add(popUpDialog);
        } catch (Exception e) {
            Logger2.log("SlidingMenusActivity", GeneralUtils.newBuilder("showAlert exception while showing dialog; isFinishing()=")
                    .append(isFinishing()).toString(), e);
        }
    }

    public void showLoadingDialog() {
        showProgressDialog(getString(R.string.loadingHeader), getString(R.string.loadingMsg));
    }

    /**
     * The OK listener opens the system security settings and sets the fingerprint-enabled flag as
     * soon as OK is tapped. Cancel has no listener, so cancelling leaves the flag as it was.
     */
    public void showFingerprintRegisterPrompt() {
        ViewBinder listenerYes = new ViewBinder() {
            @Override
            public void bindView(Bundle bundle, View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
                startActivity(intent);

                ApplicationManager application = getApplicationManager();
                KeyValueCacheHandler keyValueCacheHandler = application.getCacheManager().getEncryptedKeysTable();

                keyValueCacheHandler.setFingerprintEnabled(true);
            }
        };

        showAlertWithOptions(null, getResources().getString(R.string.settingsFingerprintRegister),
                getResources().getString(R.string.ok), listenerYes,
                getResources().getString(R.string.cancelButtonLabel), null, null);
    }

    /**
     * Builds an authCredentials dialog with an empty title and body, an external-fragment layout
     * and the pending operation as a serializable argument. It replaces popUpDialog without
     * dismissing the pop-up already there.
     */
    public void show3DSecureDialog(MbWayRegistration pendingOperation, ParserMarker credentials) {

        popUpDialog = new Custom3DSecureDialog();
        Bundle args = new Bundle();

        args.putString("titleText", "");
        args.putString("bodyText", "");
        args.putString("modalLayout", "modalExternalFragment");
        args.putString("dialogType", "authCredentials");
        args.putSerializable("pendingOperation", pendingOperation);

        ((Custom3DSecureDialog) popUpDialog).setCredentials(credentials);
        popUpDialog.setArguments(args);

        showStoredPopUp();
    }

    /**
     * Acts only when the result's a field equals that of zr.Login; any other result is ignored. It
     * raises the stored success counter, for example from 4 to 5, and then sends
     * doFingerprintLogin=true to the login child of PreLoginFragment.
     */
    @Override
    public void b(zr result) {
        if (result.a.equals(zr.Login.a)) {
            Logger2.debug("SlidingMenusActivity", "onAuthenticationSuccessful goes to: %s", BalanceErrorFragment.LOG_TAG);
            ApplicationManager application = getApplicationManager();
            KeyValueCacheHandler keyValueCacheHandler = application.getCacheManager().getEncryptedKeysTable();
            int fingerPrintLoginCounter = keyValueCacheHandler.getCounterSuccessFingerPrintLogin() + 1;

            keyValueCacheHandler.setCounterSuccessFingerPrintLogin(fingerPrintLoginCounter);
            Bundle bundle = new Bundle(1);
            bundle.putBoolean("doFingerprintLogin", true);
            // The boolean result is ignored, so if either the parent or the child fragment is
            // missing, the request is only logged as a warning.
            showFragmentWithSender("PreLoginFragment", BalanceErrorFragment.LOG_TAG, bundle);
        }
    }

    /**
     * Does nothing once the activity is finishing. It re-applies the language in use before it
     * builds the dialog. Only WindowManager.BadTokenException is caught and logged; any other
     * exception reaches the caller.
     */
    public void showProgressDialog(String title, String message) {
        if (isFinishing()) {
            Logger2.log("SlidingMenusActivity", "showDialog Activity is finishing, not showing progress dialog");
            return;
        }

        ApplicationManager application = getApplicationManager();
        application.applyLocale(application.getLangInUse());

        Logger2.log("SlidingMenusActivity", "showDialog langInUse=" + application.getLangInUse() + " title=" + title + " message=" + message);

        try {
            // This local shadows the field, but createProgressDialog has already stored the same
            // instance in the field, so dismissProgressDialog still reaches it.
            ProgressDialog progressDialog = createProgressDialog(title, message);
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
            Logger2.log("SlidingMenusActivity", GeneralUtils.newBuilder("showDialog exception while showing dialog; isFinishing()=")
                    .append(isFinishing()).toString(), e);
        }
    }

    /**
     * While PreLoginFragment is the content fragment, a D-pad left press outside an EditText is
     * consumed by returning false and never reaches super. TAB is turned into D-pad down. Any
     * exception thrown while dispatching is logged, and the method returns false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        FragmentNavigator publicAreaFragment = getFragmentNavigator();

        if (publicAreaFragment.contentFragment != null && "PreLoginFragment".equals(publicAreaFragment.contentFragment.getTag())) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && !(getCurrentFocus() instanceof EditText)) {
                Logger2.debug("SlidingMenusActivity", "dispatchKeyEvent ignoring left in PublicAreaFragment outside EditTexts ");
                return false;
            }
        }
        try {
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_TAB) {
                // Only the key code changes. For example, a TAB key-down becomes a D-pad-down
                // key-down with the same times, repeat count, meta state, device, scan code, flags
                // and source.
                event = new KeyEvent(event.getDownTime(), event.getEventTime(),
                        event.getAction(), KeyEvent.KEYCODE_DPAD_DOWN, event.getRepeatCount(),
                        event.getMetaState(), event.getDeviceId(), event.getScanCode(), event.getFlags(), event.getSource());
            }
            return super.dispatchKeyEvent(event);
        } catch (Exception e) {
            Logger2.log("SlidingMenusActivity", "Error occurred while dispatching key event", e);
        }
        return false;
    }

    /**
     * Only turns off the fingerprint-enabled flag in the encrypted-keys table.
     */
    @Override
    public void e() {
        ApplicationManager application = getApplicationManager();
        KeyValueCacheHandler keyValueCacheHandler = application.getCacheManager().getEncryptedKeysTable();
        keyValueCacheHandler.setFingerprintEnabled(false);
    }

    /**
     * Has the same effect as e(): it only turns off the fingerprint-enabled flag.
     */
    @Override
    public void g() {
        ApplicationManager application = getApplicationManager();
        KeyValueCacheHandler keyValueCacheHandler = application.getCacheManager().getEncryptedKeysTable();
        keyValueCacheHandler.setFingerprintEnabled(false);
    }

    /**
     * Has the same effect as e() and g(): it only turns off the fingerprint-enabled flag.
     */
    @Override
    public void b() {
        ApplicationManager application = getApplicationManager();

        KeyValueCacheHandler keyValueCacheHandler = application.getCacheManager().getEncryptedKeysTable();
        keyValueCacheHandler.setFingerprintEnabled(false);
    }

    /**
     * Raises the stored failure counter by one. If AppUtils then reports login as blocked, it
     * calls b() on the current fingerprintAuth, resets the login keyboard and calls
     * AppUtils.loadBeneficiaries with this activity.
     */
    @Override
    public void h() {
        ApplicationManager application = getApplicationManager();

        KeyValueCacheHandler keyValueCacheHandler = application.getCacheManager().getEncryptedKeysTable();
        int fingerPrintLoginCounter = keyValueCacheHandler.getCounterFailedFingerPrintLogin() + 1;

        keyValueCacheHandler.setCounterFailedFingerPrintLogin(fingerPrintLoginCounter);

        if (AppUtils.isLoginBlocked()) {
            if (fingerprintAuth != null) {
                fingerprintAuth.b();
            }
            resetKeyboardFragment();
            AppUtils.loadBeneficiaries(this);
        }
    }

    @Override
    public void onBackPressed() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The count is read before the navigator handles back, so any change the navigator makes
        // to the back stack does not affect which branch runs below.
        int stackEntries = fragmentManager.getBackStackEntryCount();
        // The navigator always runs first, so its side effects happen whatever branch follows.
        boolean fragmentHandledBackPress = fragmentNavigator.onBackPressed();

        boolean isLoggedIn = getApplicationManager().isLoggedIn();

        // The logout prompt and the reset to the accounts screen apply only with an empty stack,
        // isLoggedIn() true and no fragment having handled back. From any other screen, back
        // returns to accounts, and only from accounts does it ask to log out.
        if (stackEntries == 0 && isLoggedIn && !fragmentHandledBackPress) {

            if (getFragmentNavigator().contentFragment instanceof AccountsFragment) {
                Utils.showLogoutConfirmation(this, getString(R.string.logout_confirm));
            } else {
                getFragmentNavigator().removeAllAndReplaceContentFragment(AccountsFragment.newInstance());
            }
        } else {
            // With a non-empty stack or when logged out, the default handling (popping the stack
            // or finishing) runs only if the navigator did not consume the press.
            if (!fragmentHandledBackPress)
                super.onBackPressed();
        }
    }

    /**
     * The order matters: super first, then the launch intent, the secure-window flag and the
     * language, then the receivers and the sliding-menu setup, then the content views, and the
     * navigator only after them. The public area is built from fragments the manager may already
     * hold after recreation, and the inactivity detector is created last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        GeneralUtils.newBuilder("hasExtras: ").append(intent.hasExtra("title")).toString();
        ApplicationManager application = (ApplicationManager) getApplication();
        application.setLaunchIntent(getIntent());

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays. It is set only
        // when the maximum login attempts are exactly 2 or 3; any other value leaves the window
        // unflagged.
        if (application.getMaxLoginAttempts() == 3 || application.getMaxLoginAttempts() == 2) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        if (languageUpdatePending) {
            updateLanguage(application.getLangInUse());
        }

        navigationState = new AddAccountListener(this);

        IntentFilter iFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        iFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOffReceiver = new ScreenOffReceiver();
        registerReceiver(screenOffReceiver, iFilter);

        IntentFilter iFilterAlert = new IntentFilter("wit.android.bcpBankingApp.showAlert");
        showAlertReceiver = new ShowAlertReceiver();
        // RECEIVER_NOT_EXPORTED means the receiver accepts broadcasts only from this app, not from
        // other apps.
        ContextCompat.registerReceiver(this, showAlertReceiver, iFilterAlert, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Keeps the action bar fixed instead of letting it slide with the content.
        setSlidingActionBarEnabled(false);

        // Get sliding menu holder
        SlidingMenu slidingMenu = getSlidingMenu();

        slidingMenu.setBackgroundResource(R.color.slidingMenuBg);

        slidingMenu.setShadowWidthRes(R.dimen.slidingMenuShadowWidth);
        slidingMenu.setShadowDrawable(R.drawable.sliding_menu_shadow);
        // The fade applied to the menu behind while it slides, on the library's scale from 0 to 1.
        slidingMenu.setFadeDegree(0.35f);

        // The menu widths depend on measured sizes, which are known only after the first layout.
        // The listener removes itself on its first call, so the sizing runs once per onCreate; the
        // two remove calls pick the method name available on the running API level.
        slidingMenu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    slidingMenu.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else
                    slidingMenu.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                updateSlidingMenuWidths(SlidingMenusActivity.this, slidingMenu);
            }
        });

        // menu_frame and menu_frame_two, used as containers below, come from these two behind
        // layouts, so both must be inflated before the transaction.
        setContentView(R.layout.screen_header_content);
        setBehindContentView(R.layout.sliding_menu_frame);
        slidingMenu.setSecondaryMenu(R.layout.sliding_menu_frame_two);

        fragmentNavigator = new FragmentNavigator(this);

        // The navigator gets its saved state from the launch intent here; onNewIntent replaces it
        // for later intents.
        fragmentNavigator.savedState = AppUtils.getSavedStateFromIntent(intent);

        // Show the public area: header, login or register content and both side menus
        FragmentNavigator navigator = fragmentNavigator;
        // Fragments found by tag here survive activity recreation, so each part below is reused
        // instead of being added twice.
        FragmentManager fragmentManager = navigator.activity.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            StringUtils.logEach("obfuscated.by0", fragments);
        }
        RightMenuFragment existingRightMenuFragment = (RightMenuFragment) fragmentManager.findFragmentByTag("RightMenuFragment");
        PublicAreaHeaderFragment existingPublicAreaHeaderFragment = (PublicAreaHeaderFragment) fragmentManager.findFragmentByTag("PublicAreaHeaderFragment");
        BaseDataFragment existingPublicAreaFragment = (BaseDataFragment) fragmentManager.findFragmentByTag("PreLoginFragment");
        Logger2.debug("obfuscated.by0",
                "showPublicAreaFragment publicHeaderFrag=%s publicAreaFrag=%s headerFragment=%s contentFragment=%s existingRightMenuFragment=%s existingPublicAreaHeaderFragment=%s existingPublicAreaFragment=%s fragments=%s",
                navigator.publicHeaderFragment, navigator.publicAreaFragment, navigator.headerFragment, navigator.contentFragment,
                existingRightMenuFragment, existingPublicAreaHeaderFragment, existingPublicAreaFragment, StringUtils.join(fragments, " "));
        SlidingMenu navigatorMenu = navigator.activity.getSlidingMenu();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every fragment in the content back stack is hidden in the same transaction, so only the
        // public area is visible once it commits.
        for (BaseDataFragment contentFrag : FragmentNavigator.getContentBackStack(fragments, true, false)) {
            Logger2.debug("obfuscated.by0", "showPublicAreaFragment hiding content frag=%s", contentFrag);
            if (contentFrag != null) {
                transaction.hide(contentFrag);
            }
        }
        // The header, content and both menus are created only when no fragment with their tag
        // exists.
        if (existingPublicAreaHeaderFragment == null) {
            navigator.publicHeaderFragment = new PublicAreaHeaderFragment();
            PublicAreaHeaderFragment publicHeaderFragment = navigator.publicHeaderFragment;
            transaction.add(R.id.HeaderLayout, publicHeaderFragment, publicHeaderFragment.getFragmentTag());
        } else {
            navigator.publicHeaderFragment = existingPublicAreaHeaderFragment;
        }
        ApplicationManager manager = navigator.activity.getApplicationManager();
        KeyValueCacheHandler cacheHandler = manager.getCacheManager().getEncryptedKeysTable();
        // PreRegisterFragment is chosen only when registration is incomplete and no PIN hash is
        // stored. For example, incomplete registration with a stored PIN hash still gets
        // PreLoginFragment.
        if (existingPublicAreaFragment == null) {
            boolean isRegComplete = navigator.activity.getApplicationManager().isRegistrationComplete();
            boolean hasPin = !StringUtils.isEmpty(cacheHandler.getPinHash());
            if (!isRegComplete && !hasPin) {
                Logger2.debug("obfuscated.by0", "showPublicAreaFragment isRegComplete=%s hasPin=%s showing PreRegisterFragment",
                        isRegComplete, hasPin);
                navigator.publicAreaFragment = PreRegisterFragment.newInstance();
            } else {
                Logger2.debug("obfuscated.by0", "pinRetries: %s", manager.getPinRetries());
                Logger2.debug("obfuscated.by0", "showPublicAreaFragment isRegComplete=%s hasPin=%s showing PreLoginFragment",
                        isRegComplete, hasPin);
                navigator.publicAreaFragment = PreLoginFragment.newInstance();
            }
            BaseDataFragment publicAreaFragment = navigator.publicAreaFragment;
            transaction.add(R.id.ContentLayout, publicAreaFragment, publicAreaFragment.getFragmentTag());
        } else {
            navigator.publicAreaFragment = existingPublicAreaFragment;
        }
        // A LeftMenuFragment is always created, first to learn its tag; if a LeftMenuFragment
        // already exists under that tag, the new instance is dropped unused.
        LeftMenuFragment leftMenuFragment = new LeftMenuFragment();
        Fragment existingLeftMenuFragment = fragmentManager.findFragmentByTag(leftMenuFragment.getFragmentTag());
        if (existingLeftMenuFragment instanceof LeftMenuFragment) {
            navigator.homeFragmentProvider = (LeftMenuFragment) existingLeftMenuFragment;
        } else {
            navigator.homeFragmentProvider = leftMenuFragment;
            transaction.add(R.id.menu_frame, leftMenuFragment, leftMenuFragment.getFragmentTag());
        }
        if (existingRightMenuFragment == null) {
            navigator.loginFragmentHolder = new RightMenuFragment();
            RightMenuFragment rightMenuFragment = navigator.loginFragmentHolder;
            transaction.add(R.id.menu_frame_two, rightMenuFragment, rightMenuFragment.getFragmentTag());
        } else {
            navigator.loginFragmentHolder = existingRightMenuFragment;
        }
        transaction.commit();
        // Running the pending transaction at once attaches the added fragments before onCreate
        // goes on and before the navigator treats them as current.
        boolean anyExecuted = fragmentManager.executePendingTransactions();
        navigatorMenu.setTouchModeAbove(2);
        // The navigator's header and content now point at the public area, and dispatchKeyEvent
        // and onBackPressed test that contentFragment.
        navigator.headerFragment = navigator.publicHeaderFragment;
        navigator.contentFragment = navigator.publicAreaFragment;
        Logger2.debug("obfuscated.by0", "showPublicAreaFragment anyExecuted=%s fragments=%s", anyExecuted,
                StringUtils.join(fragmentManager.getFragments(), " "));

        // This activity is the listener, so onInactivity runs when the configured number of
        // minutes passes without the timer being reset.
        overlayManager = new InactivityDetector(application.getInactivityMinutes(), this);

        Logger2.debug("SlidingMenusActivity", "onCreate done");
    }

    /**
     * Cancels the tasks tracked for destroy and dismisses the progress dialog, the alert and the
     * dialog fragment. It unregisters both receivers before super.onDestroy runs.
     */
    @Override
    public void onDestroy() {
        Logger2.debug("SlidingMenusActivity", GeneralUtils.newBuilder("onDestroy isFinishing()=")
                .append(isFinishing()).toString());

        for (AsyncTask task : destroyTasks) {
            Utils.cancelRunningTask(task);
        }
        destroyTasks.clear();

        dismissProgressDialog();
        dismissAlert();
        dismissDialogFragment();

        unregisterReceiver(screenOffReceiver);
        unregisterReceiver(showAlertReceiver);

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only the navigator's saved state takes the new intent; the launch intent stored in
        // ApplicationManager is left unchanged.
        fragmentNavigator.savedState = AppUtils.getSavedStateFromIntent(intent);
    }

    /**
     * The foreground flag is cleared first, so inactivity handling during or after the pause skips
     * the overlay. Pause-tracked tasks are then cancelled, dialogs and pop-ups marked
     * dismiss-on-pause are closed, any open menu is closed, and super runs last.
     */
    @Override
    public void onPause() {
        inForeground = false;
        Logger2.debug("SlidingMenusActivity", GeneralUtils.newBuilder("onPause inForeground=")
                .append(inForeground).toString());

        for (AsyncTask task : pauseTasks) {
            Utils.cancelRunningTask(task);
        }
        pauseTasks.clear();

        getApplicationManager().setInForeground(inForeground);

        dismissProgressDialog();
        dismissAlert();
        dismissDialogFragment();
        dismissAllPopUps();

        // There are three cases. With background detection off, nothing happens. With it on and a
        // permission check pending, the flag is only cleared and no overlay is shown. Otherwise
        // the public area is overlaid.
        if (getApplicationManager().getDetectGoingToBackground() && permissionCheckPending) {
            Logger2.debug("SlidingMenusActivity", "onPause permission check");
            permissionCheckPending = false;
        } else if (getApplicationManager().getDetectGoingToBackground()) {
            Logger2.debug("SlidingMenusActivity", "onPause overlayPublicArea");
            // After an inactivity logout the flag is used once. The overlay is re-enabled and the
            // logged-in flag is cleared before the public area is shown.
            if (inactivityLogout) {
                inactivityLogout = false;
                overlayManager.enabled = true;
                getApplicationManager().setLoggedIn(false);
            } else {
                // Otherwise the overlay is enabled only while isLoggedIn() is false.
                overlayManager.enabled = !getApplicationManager().isLoggedIn();
            }
            fragmentNavigator.overlayPublicArea();
        }


        SlidingMenu slidingMenu = getSlidingMenu();
        if (slidingMenu.isMenuShowing()) {
            Logger2.debug("SlidingMenusActivity", "onPause sliding menu being shown, hiding it");
            slidingMenu.showContent();
        }

        super.onPause();
    }

    /**
     * Marks the activity as in the foreground, through the static ApplicationManager instance,
     * before super.onResume. It then calls b() on any existing fingerprint authentication.
     */
    @Override
    public void onResume() {
        inForeground = true;
        Logger2.debug("SlidingMenusActivity", GeneralUtils.newBuilder("onResume inForeground=")
                .append(inForeground).toString());

        ApplicationManager.instance.setInForeground(inForeground);
        super.onResume();
        if (fingerprintAuth != null) {
            fingerprintAuth.b();
        }
        obfuscated.c.a(this, this);
    }

    @Override
    public void onUserInteraction() {
        ApplicationManager application = getApplicationManager();
        boolean loggedIn = application.isLoggedIn();
        // The inactivity timer restarts on touch only while in the foreground and while
        // isLoggedIn() is true. In any other state, interaction does not delay logout.
        if (inForeground && loggedIn) {
            overlayManager.resetTimer();
        }
    }

    /**
     * On screens larger than LARGE (for example XLARGE, size 4, against LARGE, size 3),
     * screenLayout is briefly set to LARGE so super opens the menu, and the whole previous value
     * is then restored.
     */
    @Override
    public void openOptionsMenu() {
        Configuration config = getResources().getConfiguration();

        if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
            int originalScreenLayout = config.screenLayout;
            // This replaces every bit of screenLayout, not only the size, which is why the full
            // original value is saved and restored afterwards.
            config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
            super.openOptionsMenu();
            config.screenLayout = originalScreenLayout;
        } else {
            super.openOptionsMenu();
        }
    }

    /**
     * An exception from dismiss is logged and the field is set to null anyway, so a second call
     * does nothing.
     */
    public void dismissAlert() {
        if (alertDialog != null) {
            try {
                alertDialog.dismiss();
            } catch (Exception e) {
                Logger2.log("SlidingMenusActivity", "dismissAlert error", e);
            }
            alertDialog = null;
        }
    }

    /**
     * Affects only the popUpDialog field. The pop-up is removed from popUpDialogs only if dismiss
     * did not throw, and the field is cleared either way.
     */
    public void dismissCustomPopUp() {
        if (popUpDialog != null) {
            try {
                popUpDialog.dismiss();
                popUpDialogs.remove(popUpDialog);
            } catch (Exception e) {
                Logger2.log("SlidingMenusActivity", "dismissAlertCustomPopUp error", e);
            }
            popUpDialog = null;
        }
    }

    /**
     * Works in two passes. First it dismisses every non-null pop-up flagged dismiss-on-pause. Then
     * it keeps only the entries that isPopUpShowing accepts. For example, [A flagged, B not
     * flagged, null] dismisses A and leaves [B].
     */
    public void dismissAllPopUps() {
        Logger2.log("SlidingMenusActivity", "Dismissing all CustomPopUpDialogs");
        for (CustomPopUpDialog popUpDialog : popUpDialogs) {
            if (popUpDialog != null && popUpDialog.isDismissOnPause()) {
                popUpDialog.dismiss();
            }

        }
        // Fails at once if the list is null, before the filter loop runs.
        Intrinsics.checkNotNullParameter(popUpDialogs, "$this$filterBy");
        List<CustomPopUpDialog> remainingPopUps = new ArrayList<>();
        for (CustomPopUpDialog popUpDialog : popUpDialogs) {
            if (isPopUpShowing(popUpDialog)) {
                remainingPopUps.add(popUpDialog);
            }
        }
        // Building a new list instead of removing entries while iterating avoids a
        // ConcurrentModificationException. The popUpDialog field may still point to a pop-up that
        // was dropped here.
        this.popUpDialogs = remainingPopUps;
    }

    public void dismissCustomDialog() {
        if (customDialog != null) {
            try {
                customDialog.dismiss();
            } catch (Exception e) {
                Logger2.log("SlidingMenusActivity", "dismissCustomDialog error", e);
            }
            customDialog = null;
        }
    }

    /**
     * Like dismissAlert: a failed dismiss is logged and the field is cleared either way.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                Logger2.log("SlidingMenusActivity", "dismissDialog error", e);
            }
            progressDialog = null;
        }
    }

    /**
     * DialogFragment.dismiss can throw, for example after the state has been saved. That is
     * logged, and the field is still cleared.
     */
    public void dismissDialogFragment() {
        if (customDialogFragment != null) {
            try {
                customDialogFragment.dismiss();
            } catch (Exception e) {
                Logger2.log("SlidingMenusActivity", "dismissCustomDialog error", e);
            }
            customDialogFragment = null;
        }
    }

    /**
     * The OK button that createAlertDialog adds by default calls this method, so the stored alert
     * is dismissed and cleared.
     */
    public void onAlertOkClicked() {
        Logger2.log("SlidingMenusActivity", "doAlertOkAction user clicked in ok button, dismissing alert dialog...");
        dismissAlert();
    }

    /**
     * The cast needs the app's Application class to be ApplicationManager; otherwise it throws
     * ClassCastException.
     */
    public ApplicationManager getApplicationManager() {
        return (ApplicationManager) getApplication();
    }

    public FragmentNavigator getFragmentNavigator() {
        return fragmentNavigator;
    }

    public InactivityDetector getOverlayManager() {
        return overlayManager;
    }

    /**
     * Sets inactivityLogout before anything else so that the onPause that follows consumes it. If
     * the activity is already in the background, the flag stays set until the next onPause.
     */
    @Override
    public void onInactivity() {
        inactivityLogout = true;
        Logger2.info("SlidingMenusActivity", "inactivityDetected logging out");
        // The bank's logout is a network call, so it runs in a task, off the main thread
        new BankingAsyncTask<Void, Void, Void>(this, () -> false, "LogoutTask") {
            @Override
            protected Void doInBackground(Void... params) {
                getApplicationManager().getTargetInfrastructure().logout(getApplicationManager());
                return null;
            }
        }.execute();

        // Make sure overlay manager is enabled and sliding menu is closed
        overlayManager.enabled = true;
        SlidingMenu slidingMenu = getSlidingMenu();
        if (slidingMenu.isMenuShowing()) {
            Logger2.debug("SlidingMenusActivity", "inactivityDetected sliding menu being shown, hiding it");
            slidingMenu.showContent();
        }

        // Cancel dialogs
        if (isAlertShowing()) {
            Logger2.debug("SlidingMenusActivity", "inactivityDetected alert dialog being shown, hiding it");
            dismissAlert();
        }
        if (isCustomDialogShowing()) {
            Logger2.debug("SlidingMenusActivity", "inactivityDetected custom dialog being shown, hiding it");
            dismissCustomDialog();
        }

        if (isDialogFragmentShowing()) {
            Logger2.debug("SlidingMenusActivity", "inactivityDetected dialog fragment being shown, hiding it");
            dismissDialogFragment();
        }

        // dismissAllPopUps closes only pop-ups flagged dismiss-on-pause. Others stay open and
        // remain in the list.
        if (!popUpDialogs.isEmpty()) {
            Logger2.debug("SlidingMenusActivity", "inactivityDetected dialogs still being shown, hiding them");
            dismissAllPopUps();
        }

        // When the activity is in the background, logout and dismissals still happen, but the
        // overlay is left for later pauses.
        if (!inForeground) {
            Logger2.debug("SlidingMenusActivity", "inactivityDetected but app is no longer in foreground");
            return;
        }

        Logger2.info("SlidingMenusActivity", "inactivityDetected overlaying Public Area");
        // Overlay public area (via fragment navigator)
        fragmentNavigator.overlayPublicArea();
    }

    /**
     * Builds a Locale from the language code, makes it the JVM default and writes it into the
     * resource configuration, using setLocale on API 17 and above and the locale field before
     * that. After updateConfiguration, getString returns text in that language.
     */
    public void updateLanguage(String langInUse) {
        Configuration config = getResources().getConfiguration();
        Locale locale = new Locale(langInUse);
        Locale.setDefault(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }

        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        Logger2.debug("SlidingMenusActivity", "updateLangInUse langInUse=%s", langInUse);
    }

    /**
     * Both branches use the one-button layout and the same arguments. Only when isOneButton is
     * true is the binder attached as the OK listener; with false the binder is not used. Either
     * way popUpDialog is replaced without dismissing the previous one.
     */
    public final void showModalDialog(String modalTitle, String modalBody, final String dialogType, ModalType modalType, ViewBinder binder, boolean isOneButton) {
        if (isOneButton) {
            popUpDialog = new Custom3DSecureDialog();
            Bundle args = new Bundle();
            args.putString("titleText", modalTitle);
            args.putString("bodyText", modalBody);
            args.putString("modalLayout", "modalOneButton");
            args.putString("dialogType", dialogType);
            ((Custom3DSecureDialog) this.popUpDialog).setOkListener(binder);
            if (modalType != null) {
                args.putString("modalType", modalType.toString());
            }
            this.popUpDialog.setArguments(args);
        } else {
            popUpDialog = new Custom3DSecureDialog();
            Bundle args = new Bundle();
            args.putString("titleText", modalTitle);
            args.putString("bodyText", modalBody);
            args.putString("modalLayout", "modalOneButton");
            args.putString("dialogType", dialogType);
            if (modalType != null) {
                args.putString("modalType", modalType.toString());
            }
            popUpDialog.setArguments(args);

        }
        showStoredPopUp();
    }

    /*
     * Alert methods
     */

    public void showAlertWithCallback(String title, String body, final ViewBinder listener) {

        // A null or empty title becomes null, so the dialog has no title area.
        final AlertDialog alert = createAlertDialog((title == null) || (title.length() == 0) ? null : title, body, true);

        DialogInterface.OnClickListener listenerNeutral = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.bindView(null, null);
            }
        };

        GuiUtils.setDialogButtonsWithCancel(alert, getString(R.string.ok),
                listenerNeutral, null, null, null);
        // The dialog cannot be cancelled with back or an outside tap, so OK, and the listener it
        // runs, is the only way out.
        alert.setCancelable(false);
        showAlertDialog(alert);
    }

    /**
     * Skips showAlertDialog, but createAlertDialog has already stored the alert in the field, so
     * dismissAlert and isAlertShowing still see it.
     */
    public void showAlert(String title, String body) {
        if (isFinishing()) {
            Logger2.log("SlidingMenusActivity", "showAlert Activity is finishing, not showing alert");
            return;
        }

        try {
            AlertDialog alert = createAlertDialog(title, body, true);
            alert.show();
        } catch (WindowManager.BadTokenException e) {
            Logger2.log("SlidingMenusActivity",
                    GeneralUtils.newBuilderFive("showAlert exception while showing alert; title=", title, " msg=", body, " isFinishing()=")
                            .append(isFinishing()).toString(), e);
        }
    }

    /**
     * Runs only for the login result, and only while a PreLoginFragment exists and is resumed. It
     * fills the texts of the prompt, including separate texts for the under-10 path and a
     * bottom-sheet display mode, then starts authentication with this activity.
     */
    public void startFingerprintAuth(zr result) {

        Fragment frag = (PreLoginFragment) getSupportFragmentManager().findFragmentByTag("PreLoginFragment");
        if (zr.Login.a.equals(result.a) && frag != null && frag.isResumed()) {

            Context context = getApplicationContext();

            vr info = new vr(this, zr.Login);
            info.a = context.getString(R.string.sign_in);
            info.f = true;

            xr confirmDlg = info.c;
            confirmDlg.a = context.getString(R.string.sign_in);
            confirmDlg.d = context.getString(R.string.biometric_description);
            confirmDlg.e = context.getString(R.string.cancel);

            wr promptInfo = confirmDlg.b.d;
            promptInfo.a = context.getString(R.string.sign_in_under10);
            promptInfo.e = context.getString(R.string.biometric_description_under10);
            promptInfo.f = context.getString(R.string.cancel);
            promptInfo.d = lr.BOTTOM_SHEET_FRAGMENT;
            promptInfo.h = context.getString(R.string.fingerprint_hint_under10);
            promptInfo.i = context.getString(R.string.fingerprint_not_recognized_under10);
            promptInfo.j = context.getString(R.string.fingerprint_success_under10);

            // The built authenticator is stored in fingerprintAuth even if starting it throws; the
            // exception is only logged.
            final ir auth = promptInfo.b.a();

            try {
                auth.a(this);
            } catch (hr e) {
                Logger2.log("FingerPrintUtils", "Error occurred while starting fingerprint authentication", e);
            }

            fingerprintAuth = auth;
        }
    }

    /**
     * Dismisses any existing progress dialog first, so at most one exists. An empty title becomes
     * null while null stays null. The dialog is indeterminate and cannot be cancelled, so only
     * dismissProgressDialog closes it.
     */
    public ProgressDialog createProgressDialog(String title, String message) {
        if (progressDialog != null) {
            dismissProgressDialog();
        }

        title = (title != null && title.length() == 0) ? null : title;
        progressDialog = ProgressDialog.show(this, title, message, true, false);
        return progressDialog;
    }

    public void setInactivityLogout(boolean enabled) {
        inactivityLogout = enabled;
    }

    public void show3DSecureAuthError(ViewBinder listenerOk) {
        this.showModalDialog(getString(R.string.secure_3d_auth_error_title),
                getString(R.string.secure_3d_auth_error_body),
                "authenticationError",
                ModalType.MODAL_ERROR_WARNING,
                listenerOk,
                true);
    }

    /**
     * Runs the task first and tracks it afterwards, so a task whose execute throws (for example
     * one already started) is never tracked. Tracked tasks are cancelled at the next onPause.
     */
    public <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeTrackedPause(AsyncTask<Params, Progress, Result> task, Params... params) {
        AsyncTask<Params, Progress, Result> executed = task.execute(params);
        pauseTasks.add(task);

        return executed;
    }

    /**
     * Dismisses the current alert, then stores the new one in the field before it is shown, so
     * every show path is reachable by dismissAlert. With createOkOption true it adds an OK button
     * that leads to onAlertOkClicked.
     */
    public AlertDialog createAlertDialog(String title, String body, boolean createOkOption) {
        dismissAlert();
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(body);

        if (createOkOption) {
            GuiUtils.setDialogButton(alertDialog, getString(R.string.ok),
                    new ActivityClickListener(this) {
                        @Override
                        public void onClickAction() {
                            SlidingMenusActivity.this.onAlertOkClicked();
                        }
                    });
        }

        return alertDialog;
    }

    /**
     * When given the dialog that createAlertDialog just stored, dismissAlert first dismisses that
     * unshown dialog and clears the field; the field is then set back and the same dialog is
     * shown. Nothing is shown once the activity is finishing.
     */
    public void showAlertDialog(AlertDialog alertDialog) {
        if (isFinishing()) {
            Logger2.log("SlidingMenusActivity", "showAlert Activity is finishing, not showing alert");
            return;
        }

        dismissAlert();
        this.alertDialog = alertDialog;
        try {
            this.alertDialog.show();
        } catch (WindowManager.BadTokenException e) {
            Logger2.log("SlidingMenusActivity",
                    GeneralUtils.newBuilder("showAlert exception while showing dialog; isFinishing()=")
                            .append(isFinishing()).toString(), e);
        }
    }

    /**
     * With a null listenerOk, OK and cancel have no listener. Otherwise both tapping OK and
     * cancelling, for example with back, call listenerOk. An empty title becomes null.
     */
    public void showAlertWithCancel(String title, String body, final ViewBinder listenerOk) {

        final AlertDialog alert = createAlertDialog((title != null) && (title.length() == 0) ? null : title, body, true);

        DialogInterface.OnClickListener listenerPos = null;
        DialogInterface.OnCancelListener cancelListener = null;

        if (listenerOk != null) {
            listenerPos = new ActivityClickListener(this) {
                @Override
                public void onClickAction() {
                    listenerOk.bindView(null, null);
                }
            };

            cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listenerOk.bindView(null, null);
                }
            };
        }
        GuiUtils.setDialogButtonsWithCancel(alert, getString(R.string.ok), listenerPos, (String) null, null, cancelListener);
        showAlertDialog(alert);
    }

    /**
     * No default OK button is created, so only the labels and listeners passed in appear. On
     * cancel, listenerCancel runs if given, else listenerNegative, else nothing; for example
     * showFingerprintRegisterPrompt passes neither, so cancelling does nothing.
     */
    public void showAlertWithOptions(String title, String body,
                                     String actionPositive, final ViewBinder listenerPositive, String actionNegative,
                                     final ViewBinder listenerNegative, final ViewBinder listenerCancel) {

        final AlertDialog alert = createAlertDialog((title != null) && (title.length() == 0) ? null : title, body, false);

        DialogInterface.OnClickListener listenerPos;
        if (listenerPositive != null) {
            listenerPos = new ActivityClickListener(this) {
                @Override
                public void onClickAction() {
                    listenerPositive.bindView(null, null);
                }
            };
        } else {
            listenerPos = null;
        }

        DialogInterface.OnClickListener listenerNeg;
        if (listenerNegative != null) {
            listenerNeg = new ActivityClickListener(this) {
                @Override
                public void onClickAction() {
                    listenerNegative.bindView(null, null);
                }
            };
        } else {
            listenerNeg = null;
        }

        DialogInterface.OnCancelListener cancelListener = null;
        if (listenerCancel != null) {
            cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listenerCancel.bindView(null, null);
                }
            };
        } else if (listenerNegative != null) {
            cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listenerNegative.bindView(null, null);
                }
            };
        }

        GuiUtils.setDialogButtonsWithCancel(alert, actionPositive, listenerPos,
                actionNegative, listenerNeg, cancelListener);
        showAlertDialog(alert);
    }

    /**
     * The left menu gets 80% of the given view's width, and its offset is the menu width minus
     * that. For example, 1000 px gives a width of 800 and an offset of 200. The right offset is
     * the menu width minus the slidingMenuRightWidth dimension, for example 1000 − 300 = 700.
     */
    public static void updateSlidingMenuWidths(SlidingMenusActivity activity, View view) {
        SlidingMenu slidingMenu = activity.getSlidingMenu();
        Resources resources = activity.getResources();

        int slidingMenuLeftWidth = (int) (view.getWidth() * 0.8);

        int slidingMenuLeftOffset = slidingMenu.getWidth() - slidingMenuLeftWidth;
        slidingMenu.setBehindOffset(slidingMenuLeftOffset);

        int slidingMenuRightWidth = resources.getDimensionPixelSize(R.dimen.slidingMenuRightWidth);
        int slidingMenuRightOffset = slidingMenu.getWidth() - slidingMenuRightWidth;
        slidingMenu.setRightBehindOffset(slidingMenuRightOffset);

        Logger2.debug("SlidingMenusActivity", GeneralUtils.newBuilderWithTwoInts("setLeftAndRightSlidingMenusWidths slidingMenuLeft w=", slidingMenuLeftWidth, " offset=", slidingMenuLeftOffset, " slidingMenuRight w=")
                .append(slidingMenuRightWidth).append(" offset=").append(slidingMenuRightOffset).toString());
    }

    public void show3DSecureSuccess(ViewBinder listenerOk) {
        this.showModalDialog(getString(R.string.secure_3d_success_title),
                getString(R.string.secure_3d_success_body), "success",
                ModalType.MODAL_SUCESS, listenerOk, true);
    }

    /**
     * Looks the tag up only among the activity's top-level fragments, not their children. It
     * delivers the data at once and returns false, with a warning, when the tag is not found.
     */
    @Override
    public boolean showFragment(String destFragmentTag, Bundle data) {
        Logger2.debug("SlidingMenusActivity", "sendDataToFragment destFragmentTag=" + destFragmentTag + " data=" + data);

        BaseDataFragment destFrag = (BaseDataFragment) getSupportFragmentManager().findFragmentByTag(destFragmentTag);
        if (destFrag == null) {
            Logger2.warn("SlidingMenusActivity", "sendDataToFragment fragment with destFragmentTag=" + destFragmentTag + " not found");
            return false;
        }

        destFrag.onFragmentDataReceived(data);
        return true;
    }

    /**
     * Looks up two levels: the parent in the activity manager, then the child in the parent's
     * child manager. It returns false if either is missing and true after delivering the data.
     */
    @Override
    public boolean showFragmentWithSender(String parentFragmentTag, String childFrag1, Bundle data) {
        Logger2.debug("SlidingMenusActivity", GeneralUtils.newBuilderFive("sendDataToChildFragment parentFragmentTag=", parentFragmentTag, " childFragmentTag=", childFrag1, " data=")
                .append(data).toString());

        Fragment parentFrag1 = getSupportFragmentManager().findFragmentByTag(parentFragmentTag);
        if (parentFrag1 == null) {
            Logger2.warn("SlidingMenusActivity", "sendDataToChildFragment fragment with parentFragmentTag=" + parentFragmentTag + " not found");
            return false;
        }

        BaseDataFragment childFrag2 = (BaseDataFragment) parentFrag1.getChildFragmentManager().findFragmentByTag(childFrag1);
        if (childFrag2 == null) {
            Logger2.warn("SlidingMenusActivity", "sendDataToChildFragment fragment with childFrag=" + childFrag2 + " not found");
            return false;
        }

        childFrag2.onFragmentDataReceived(data);
        return true;
    }

    /**
     * Adds the pop-up to the list before showNow, so it is tracked even if showing throws. showNow
     * attaches it immediately. This path does not set popUpDialog, so dismissCustomPopUp does not
     * reach these pop-ups.
     */
    public final void showPopUp(CustomPopUpDialog customPopUpDialog, String tag) {
        popUpDialogs.add(customPopUpDialog);
        customPopUpDialog.showNow(getSupportFragmentManager(), tag);
    }

    /**
     * Does not check visibility: any non-null pop-up not flagged dismiss-on-pause counts as
     * showing. dismissAllPopUps uses this to decide which entries to keep.
     */
    public static Boolean isPopUpShowing(CustomPopUpDialog customPopUpDialog) {
        if (customPopUpDialog == null) {
            return false;
        }

        return !customPopUpDialog.isDismissOnPause();
    }

    /**
     * Dismisses the current popUpDialog, then shows a two-button warning pop-up carrying the
     * pending operation. The timestamp argument is added as epoch milliseconds only when the
     * operation's date-time parses; on a parse failure the stack trace is printed and the key is
     * left out. The dialog is returned so the caller can keep hold of it.
     */
    public CustomPopUpDialog show3DSecureOperationPopUp(String title, String body, String positiveActionName, final ViewBinder listenerPositive, String negativeActionName, final ViewBinder listenerNegative, MbWayRegistration mb, final CountdownAnimator.CountdownCallback timerListener) {
        dismissCustomPopUp();

        ModalType modalType = ModalType.MODAL_ERROR_WARNING;
        Custom3DSecureDialog dialog = new Custom3DSecureDialog();
        Bundle args = new Bundle();
        args.putString("titleText", title);
        args.putString("bodyText", body);
        args.putString("modalLayout", "modalTwoButtons");
        if (modalType != null) {
            args.putString("modalType", modalType.toString());
        }
        args.putString("positiveText", positiveActionName);
        args.putString("negativeText", negativeActionName);
        dialog.setYesListener(listenerPositive);
        dialog.setNoListener(listenerNegative);
        args.putString("dialogType", "default");

        Date mbDate = null;
        try {
            mbDate = StringUtils.parseDateTime(mb.getDateTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (mbDate != null) {
            args.putLong("timestamp", mbDate.getTime());
        }

        args.putSerializable("pendingOperation", mb);

        dialog.setArguments(args);
        dialog.timerListener = timerListener;
        showPopUp(dialog, "Custom3DSecureDialog");

        return dialog;
    }

    /**
     * Uses the same two-button warning layout with dialog type reject, but without a timestamp or
     * pending operation, and does not dismiss the current pop-up first.
     */
    public void showRejectPopUp(String title, String body, String positiveActionName,
                                final ViewBinder listenerPositive, String negativeActionName,
                                final ViewBinder listenerNegative) {
        ModalType modalType = ModalType.MODAL_ERROR_WARNING;
        Custom3DSecureDialog dialog = new Custom3DSecureDialog();
        Bundle args = new Bundle();
        args.putString("titleText", title);
        args.putString("bodyText", body);
        args.putString("modalLayout", "modalTwoButtons");
        if (modalType != null) {
            args.putString("modalType", modalType.toString());
        }
        args.putString("positiveText", positiveActionName);
        args.putString("negativeText", negativeActionName);
        dialog.setYesListener(listenerPositive);
        dialog.setNoListener(listenerNegative);
        args.putString("dialogType", "reject");
        dialog.setArguments(args);

        showPopUp(dialog, "Custom3DSecureDialog");
    }

    public void show3DSecureRefuseSuccess(ViewBinder listenerOk) {
        this.showModalDialog(getString(R.string.secure_3d_refuse_success_title),
                getString(R.string.secure_3d_refuse_success_body),
                "rejectSuccess",
                ModalType.MODAL_SUCESS,
                listenerOk,
                true);
    }

    /**
     * Unlike showModalDialog called directly, this dismisses the current popUpDialog first. It
     * then shows a one-button pop-up with no modal type, and the listener is attached to OK.
     */
    public void showPopUpWithCallback(String title, String body, String dialogType, final ViewBinder listener) {
        dismissCustomPopUp();
        showModalDialog(title, body, dialogType, null, listener, true);
    }

    /**
     * Same pattern as executeTrackedPause, but the task lives until onDestroy rather than the next
     * pause.
     */
    public <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeTrackedOnDestroy(AsyncTask<Params, Progress, Result> task, Params... params) {
        AsyncTask<Params, Progress, Result> executed = task.execute(params);
        destroyTasks.add(task);

        return executed;
    }

    /**
     * These four overrides are empty, so their callbacks have no effect in this activity.
     */
    @Override
    public void a(int messageType, CharSequence message) {

    }

    @Override
    public void a(String tag) {

    }

    @Override
    public void a(zr result) {

    }

    @Override
    public void b(int errorCode, CharSequence errorMessage) {

    }

    /**
     * Activity's implementation of a listener of SCREEN_OFF/SCREEN_ON events
     */
    public class ScreenOffReceiver extends BroadcastReceiver {
        /**
         * Only logs. A screen-off event adds a second log line; no state is changed for either
         * action.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.log("ScreenOffBroadcastReceiver", "onReceive received context=" + context + " intent=" + intent);

            if (Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(intent.getAction())) {
                Logger2.log("ScreenOffBroadcastReceiver", "onReceive screen has been switched off, warning listener");
            }
        }
    }

    /**
     * Listener of show-alert broadcasts
     */
    public class ShowAlertReceiver extends BroadcastReceiver {
        /**
         * Drops any action other than the show-alert one, and drops the alert when both title and
         * content are empty; for example, an empty title with a non-empty content is still shown.
         * Without an action extra it shows a plain alert; with one, OK runs the routing handler
         * below and Cancel does nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.log("ShowAlertBroadcastReceiver", "onReceive received context=" + context + " intent=" + intent);
            if (!"wit.android.bcpBankingApp.showAlert".equalsIgnoreCase(intent.getAction())) {
                return;
            }
            String title = intent.getStringExtra("title");
            String msg = intent.getStringExtra("content");
            String urlToOpen = intent.getStringExtra("action");
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(msg)) {
                Logger2.warn("ShowAlertBroadcastReceiver", "onReceive unable to show alert because both title and msg are empty");
                return;
            }

            if (TextUtils.isEmpty(urlToOpen)) {
                Logger2.log("ShowAlertBroadcastReceiver", "onReceive received request to show alert with title='%s'; msg='%s'", title, msg);
                showAlertWithCancel(title, msg, (ViewBinder) null);
            } else {
                Logger2.log("ShowAlertBroadcastReceiver", "onReceive received request to show alert with title='%s'; msg='%s'; urlToOpen='%s", title, msg, urlToOpen);
                // The handler re-reads the action from the intent's saved state instead of the
                // extra read above. URLs containing LocalID= are routed inside the app, and other
                // URLs are opened only after validation.
                final ViewBinder isServiceIntentNetbank = new ViewBinder() {
                    @Override
                    public void bindView(Bundle bundle, View view) {
                        SlidingMenusActivity activity = SlidingMenusActivity.this;
                        Bundle savedState = AppUtils.getSavedStateFromIntent(intent);
                        String urlToOpen = savedState.getString("action");

                        String signedUrlToOpen = savedState.getString("actionSigned");
                        if (StringUtils.isNotEmpty(urlToOpen) && urlToOpen.contains("LocalID=")) {
                            // When ApplicationManager reports isLocked() false, nothing is shown:
                            // the navigator error code is set to 520 and the saved state is
                            // stashed in the navigator.
                            if (ApplicationManager.instance.isLocked()) {
                                // For a 3D Secure action on AccountsFragment with the navigator
                                // not busy, the extras are cached and a flag is sent to
                                // AccountsFragment; when busy, nothing happens. On any other
                                // screen the content is reset to a new AccountsFragment without
                                // caching the extras.
                                if (urlToOpen.contains(LocalIdAction.SECURE_3D.id)) {
                                    if (activity.getFragmentNavigator().contentFragment instanceof AccountsFragment) {
                                        if (!activity.getNavigationState().busy) {
                                            Bundle extras = intent.getExtras();
                                            SecureOperationCache.instance.save(extras);
                                            Bundle operationBundle = new Bundle(1);
                                            operationBundle.putBoolean("3d_secure_operation_received", true);
                                            activity.showFragment("AccountsFragment", operationBundle);
                                        }
                                    } else {
                                        activity.getFragmentNavigator().removeAllAndReplaceContentFragment(AccountsFragment.newInstance());
                                    }
                                } else {
                                    // Any other LocalID action is turned into a fragment and
                                    // pushed onto the content stack; if no fragment results,
                                    // nothing happens.
                                    BaseDataFragment newFragment = AppUtils.resolveLocalIdAction(activity, savedState);
                                    if (newFragment != null) {
                                        activity.getFragmentNavigator().addContentFragment(newFragment, true);
                                    }
                                }
                            } else {
                                FragmentNavigator.errorCode = 520;
                                activity.getFragmentNavigator().savedState = savedState;
                            }
                        } else if (URLUtil.isValidUrl(urlToOpen) && AppUtils.isValidSignature(urlToOpen, signedUrlToOpen)) {
                            Utils.openUrl(activity, urlToOpen);
                        }
                    }
                };
                // Both the Cancel listener and the cancel listener are null here, so Cancel and
                // back only close the alert.
                showAlertWithOptions(title, msg, getString(R.string.ok), isServiceIntentNetbank, getString(R.string.cancelOption), null, null);
            }
        }
    }

}
