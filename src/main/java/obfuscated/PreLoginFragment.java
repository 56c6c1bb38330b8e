/*
 * Login entry screen. It hosts the PIN entry fragment (BalanceErrorFragment) and a bank contacts
 * panel as child fragments and switches between them with the contacts and close buttons.
 * shouldGetData sets up the views, shows the PIN fragment right away, and sends the user to the
 * PUK flow when no PIN retries remain; onFragmentDataReceived does the same when told the login is
 * locked. The activity field is set in onAttach and cleared in onDetach, and shouldGetData and the
 * click handlers read it.
 */
package obfuscated;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * The screen open when the user is not logged. The purpose of this fragment is
 * to provide access to the login functionalities.
 */
public class PreLoginFragment extends BaseDataFragment implements View.OnClickListener
{
    private static final String LOG_TAG  = "PreLoginFragment";

    public View closeView;
    public ImageView contactsView;
    public View contentView;
    public FragmentManager childFragmentManager;
    /** Parent Activity */
    public SlidingMenusActivity activity;
    /**
     * Filled in shouldGetData and used only to size the tablet margins of the login button.
     */
    public DisplayMetrics displayMetrics;
    public ApplicationManager applicationManager;

    /** Arguments */
    public String pinToAutoLogin = null;
    
    /** Initializers */
    
    public static PreLoginFragment newInstance()
    {
        return (new PreLoginFragment());
    }
    
    /** Callbacks **/
        
    @Override
    public void restoreInstanceState(Bundle savedInstanceState)
    {

    }

    @Override
    public void saveState(final Bundle outState)
    {

    }
    
    /** Loaders */
    
    @Override
    public boolean hasSavedData(Bundle savedInstanceState)
    {
        return (false);
    }
    
    @Override
    public int getLayoutId()
    {
        return(R.layout.screen_pre_login);
    }
    
    @Override
    public String getFragmentTag()
    {
        return(LOG_TAG);
    }
    
    @Override
    public boolean shouldGetData(View v)
    {
        Logger2.info(LOG_TAG, "createUI starting.");
        // activity must already be set by onAttach, because it is read here without a null check.
        applicationManager = activity.getApplicationManager();

        activity.getFragmentNavigator().removePublicHeader();
        childFragmentManager = getChildFragmentManager();
        
        displayMetrics = new DisplayMetrics();
        // On tablets each side margin of the login button is a fifth of the screen width; for
        // example, 1000 px gives 200 px on each side, leaving the button 600 px wide.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        contactsView = (ImageView)v.findViewById(R.id.contacts);
        contactsView.setOnClickListener(this);

        closeView = v.findViewById(R.id.closeView);
        closeView.setOnClickListener(this);

        contentView = v.findViewById(R.id.contentView);

        Resources res = activity.getResources();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)res.getDimension(R.dimen.loginTransparentButtonHeight));
        Button loginButton = (Button) v.findViewById(R.id.login);

        if(res.getBoolean(R.bool.isTablet)) {
            int margins = displayMetrics.widthPixels / 5;
            params.setMargins(margins, 0 , margins, 0);
        }

        loginButton.setOnClickListener(this);
        loginButton.setLayoutParams(params);

        contactsView.setOnClickListener(this);

        // The PIN fragment is added with the restored auto-login PIN when there is one, and with
        // redirect code 0.
        if(pinToAutoLogin != null)
            showLoginFragment(pinToAutoLogin,0);
        else
            showLoginFragment(null,0);

        Utils.showFirebaseDisclaimer(getSlidingActivity());

        // With zero or fewer retries left, an "error_pin_max_retries" event with an empty Bundle
        // is logged to Firebase Analytics, then the PUK flow starts; this happens after the PIN
        // fragment has already been added.
        if(applicationManager.getPinRetries() <= 0) {

            // grab context from the activity
            Context context = getSlidingActivity();
            Bundle bundle = new Bundle();
            // get the Firebase Analytics instance
            FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);

            // log an event
            instance.logEvent("error_pin_max_retries", bundle);

            // redirect to PUK fragment
            new PukNavigator(getSlidingActivity()).navigate();
        }

        // Returns false here, where AccountsFragment returns true from the same hook.
        return(false);
    }

    @Override
    public void onFragmentDataReceived(Bundle args)
    {
        super.onFragmentDataReceived(args);

        // The flag defaults to false when the key is absent.
        boolean loginLocked = args.getBoolean("loginLocked", false);
        if(loginLocked) {

            Logger2.debug(LOG_TAG, "onFragmentDataReceived loginLocked, setting first fragment=PUK Fragment");

            // Navigation only happens while the fragment is attached, since onDetach clears
            // activity.
            if(activity != null)
                new PukNavigator(getSlidingActivity()).navigate();
        }
    }

    @Override
    public void restoreArguments(Bundle savedInstanceState)
    {
        super.restoreArguments(savedInstanceState);
        if(savedInstanceState != null)
        {
            // pinToAutoLogin is only read from a non-null Bundle; with null it keeps its current
            // value.
            pinToAutoLogin = savedInstanceState.getString("pinToAutoLogin");
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // store parent activity reference
        activity = (SlidingMenusActivity) context;
    }

    /**
     * Triggered on all the click events related to this screen.
     */
    @Override
    public void onClick(View view)
    {
        Logger2.debug(LOG_TAG, "onClick");
        switch(view.getId())
        {
            case R.id.contacts:
                Logger2.debug(LOG_TAG, "showContactsFragment");


                // Hides the login content, shows the close button, and adds the contacts panel
                // under the tag "BankContactsFragment", which hideContactsFragment looks up to
                // remove it.
                BankContactsFragment fragment = BankContactsFragment.newInstance(true);
                contentView.setVisibility(View.GONE);
                setViewsVisible(true);
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                transaction.setCustomAnimations(R.anim.anim_login_translate_up_bottom_screen, R.anim.anim_translate_down_bottom_screen);
                transaction.add(R.id.modalFl, fragment, "BankContactsFragment");
                transaction.commit();
                break;

            // if button clicks, show PIN login fragment
            case R.id.login:
                // With retries left, or once the fragment is detached, the PIN fragment is shown;
                // otherwise the PUK flow starts.
                if(applicationManager.getPinRetries() > 0 || activity == null)
                    showLoginFragment(null, 0);
                else
                    new PukNavigator(getSlidingActivity()).navigate();
                break;

            // if X clicks, remove contacts fragment and show pre login
            case R.id.closeView:
                Logger2.debug(LOG_TAG, "showPreLogin");
                contentView.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.GONE);
                // hideContactsFragment also switches the close button off and the contacts button
                // back on.
                hideContactsFragment();
            break;
        }
    }

    /** Helpers **/

    /**
     * Removes the contacts fragment, if shown, and shows the contacts button again.
     */
    public final void hideContactsFragment()
    {
        Logger2.debug(LOG_TAG, "hideContactsFragment");
        setViewsVisible(false);

        // remove the contacts fragment if it's shown
        BankContactsFragment fragment = (BankContactsFragment) childFragmentManager.findFragmentByTag("BankContactsFragment");
        if(fragment != null)
        {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            // Sets the enter and exit animations; the two zeros mean no pop animations.
            transaction.setCustomAnimations(R.anim.anim_login_translate_up_bottom_screen, R.anim.anim_login_translate_down_bottom_screen, 0, 0);
            transaction.remove(childFragmentManager.findFragmentByTag("BankContactsFragment"));
            transaction.commit();
        }
    }

    /**
     * Toggles the close view and the contacts button.
     * @param visibility true shows the close view and hides the contacts button, false does the opposite.
     */
    public final void setViewsVisible(boolean visibility)
    {
        if(visibility)
        {
            closeView.setVisibility(View.VISIBLE);
            contactsView.setVisibility(View.GONE);
        }
        else
        {
            closeView.setVisibility(View.GONE);
            contactsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the login fragment, requesting to the user to enter his PIN
     *
     * @param err Stored as the navigator's error code and passed to the login fragment as the redirect action.
     */
    public final void showLoginFragment(String pinToAutoLogin, int err)
    {
        Logger2.debug(LOG_TAG, "showLoginFragment");

        hideContactsFragment();
        // errorCode is a static field on FragmentNavigator, so the value is shared beyond this
        // fragment.
        FragmentNavigator.errorCode = err;

        // When a PIN fragment already exists it is kept as it is, so a new pinToAutoLogin or err
        // value does not reach it.
        BalanceErrorFragment pinLoginDialogFragment = (BalanceErrorFragment) childFragmentManager.findFragmentByTag(BalanceErrorFragment.LOG_TAG);
        // Add the PIN login fragment if one isn't already present
        if (pinLoginDialogFragment == null)
        {
            contentView.setVisibility(View.VISIBLE);
            setViewsVisible(false);
            Fragment fragment = new BalanceErrorFragment();
            // The 2 is the initial capacity, matching the two entries put below.
            Bundle argBundle = new Bundle(2);
            argBundle.putString("pinToAutoLogin", pinToAutoLogin);
            argBundle.putInt("redirectToAction", err);
            fragment.setArguments(argBundle);
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.add(R.id.content_login_keyboard_fl, fragment, BalanceErrorFragment.LOG_TAG);
            transaction.commit();
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Clearing the reference lets onFragmentDataReceived skip navigation once the fragment is
        // detached.
        this.activity = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The keyboard is hidden on resume only while the fragment is visible and still has its
        // activity.
        if(isVisible() && getSlidingActivity() != null)
            GuiUtils.hideKeyboard(getSlidingActivity());
    }
}
