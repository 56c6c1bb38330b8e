/*
 * Runs a seven-step device registration screen inside one fragment. The integer currentStep
 * selects which layout updateUI shows and which step indicator is highlighted. Setup in
 * shouldGetData binds the views, prepares a password timestamp and starts optional background
 * loads. After the first layout pass it picks the starting step from whether a username or PIN is
 * already stored. Each step advances by setting currentStep and calling updateUI again: child
 * fragments report PIN and credential results through onFragmentDataReceived, and inner tasks
 * fetch password positions, request the SMS registration message and perform the final mobile
 * registration. The step, the credential positions and the alias are kept in the saved-state
 * bundle, while the username, session ID and PIN live in the shared ApplicationManager.
 */
package obfuscated;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;
import wit.android.bcpBankingApp.ui.views.CircularTextView;

/**
 * Implements the registration-fragment listener so that the terms fragment opened in the
 * credentials step can report back through onAccept and onDismiss.
 */
public class PreRegisterFragment extends BaseFragment implements CguRegisterFragment.RegisterFragmentListener {
    /**
     * Used as the navigator tag passed to removeFragmentsTill and as the owner tag handed to
     * CredentialsFragment, so it must stay equal to the tag this fragment is registered under.
     */
    private static final String TAG = "PreRegisterFragment";
    /**
     * Step values are used both as cases in updateUI and as indexes into stepViews, so they must
     * stay consecutive from 0 to 6 and match that array's layout.
     */
    private static final int STEP_INIT_DISCLAIMER = 0;
    private static final int STEP_DEFINE_PIN = 1;
    private static final int STEP_ENTER_USERNAME = 2;
    private static final int STEP_ENTER_CREDENTIALS = 3;
    private static final int STEP_ENTER_SMS = 4;
    private static final int STEP_ENTER_CREDENTIALS_2 = 5;
    private static final int STEP_FINAL_DISCLAIMER = 6;
    /**
     * Indexed by step number. Slots 0 and 6 are null because the two disclaimer steps have no
     * indicator circle, and updateUI skips null slots.
     */
    public CircularTextView[] stepViews;
    
    /**
     * Parent of the three underline segments whose widths updateUnderlineWidths computes; a width
     * of 0 means it has not been measured yet.
     */
    public View underlineIndicator;
    
    public View credentialsLayout;
    
    public View initDisclaimerLayout;
    
    public View resetPinLayout;
    public View definePinLayout;
    
    public View enterUsernameLayout;
    
    public View enterSmsLayout;
    public View finalDisclaimerLayout;
    
    /**
     * Only assigned when showCredentialsUI creates the child fragment; the update branch later
     * reuses this reference.
     */
    public CredentialsFragment credentialsFragment;
    
    public EditText usernameField;
    
    public EditText smsCodeField;
    
    /**
     * Set either from the define-PIN result in onFragmentDataReceived or by generatePuk in the
     * layout listener, and passed to MobileRegisterTask as its third parameter.
     */
    public String puk;
    
    /**
     * Current position in the flow; it is written to the saved state and read back by hasSavedData
     * and restoreInstanceState.
     */
    public int currentStep;
    
    /**
     * Password positions returned by the server. The array is nulled before each positions request
     * and refilled in its callback.
     */
    public String[] credentialsIndexes;
    
    /**
     * Alias returned with the SMS registration message; it is saved with the instance state.
     */
    public String alias;
    
    /**
     * Username captured when credentials are validated in STEP_ENTER_CREDENTIALS, kept so onAccept
     * can send it after the terms are accepted.
     */
    public String username;
    
    /**
     * Credential string from the first credentials step, sent with the username when the SMS
     * message is requested.
     */
    public String credentialsStr;
    
    public LinearLayout stepIndicatorLayout;
    
    public LinearLayout underlineIndicatorLayout;
    
    /**
     * Credential type reported by the positions request; it decides between the positions path
     * (terms fragment) and the full-password path.
     */
    public String credentialType;
    
    /**
     * Both login callbacks are stored on the fragment by doLogin so they stay referenced while
     * LoginTask runs.
     */
    public LoginTask.LoginListener loginTaskCallback;
    public NavigationCallback loginCallback;
    
    /**
     * Parsed terms document; it stays null until CguPlistTask succeeds, and a null value makes the
     * credentials step show a generic error.
     */
    public Map<String, Object> cguPlist;
    
    /**
     * Kept so onDetach can cancel it while it is still running.
     */
    public CguPlistTask cguTask;
    
    /**
     * Static entry points used by the inner tasks and helper listeners to reach the restart dialog
     * and the credentials UI.
     */
    public static void showError(PreRegisterFragment fragment, String message) {
        fragment.showRestartDialog(message);
    }

    public static void showCredentials(PreRegisterFragment fragment) {
        fragment.showCredentialsUI();
    }

    public static PreRegisterFragment newInstance() {
        return new PreRegisterFragment();
    }
    
    
    @Override
	public void showHeader() {
		// Capacity 2 matches the two entries put in the bundle: the header title and the help
		// flag.
		Bundle data = new Bundle(2);
		data.putString("title", getHeaderTitle());
		data.putBoolean("displayHelp", true);
		navigator.showFragment("PublicAreaHeaderFragment", data);
	}
    
    /**
     * Clears any child fragments stacked above this one, then makes this fragment the navigator's
     * listener again so results from the next screens reach it.
     */
    public final void attachFlowListener() {
        // make sure the sub fragment are all killed
        getSlidingActivity().getFragmentNavigator()
        .removeFragmentsTill(PreRegisterFragment.TAG, false);
        getSlidingActivity().getFragmentNavigator().listener = this;
    }
    
    public final void showCredentialsUI() {
        // Shows the indicators and the credentials container; updateUI has already hidden every
        // other step layout.
        setStepIndicatorsVisible(true);
        credentialsLayout.setVisibility(View.VISIBLE);

        for (String passwordCredentialPosition : credentialsIndexes) {
            Logger2.a(TAG,"passwordCredentialPositionsRetrieved positions=" + passwordCredentialPosition);
        }

        String credentialType;
        // credentialType must be non-null here; it is filled in by the positions request callback
        // before this step is reached.
        if (this.credentialType.trim().equalsIgnoreCase(CredentialsType.POSITIONS.value)) {
            // The positions path needs the multi-channel feature. Without it the user gets a
            // generic error and the flow returns to the username step, and the return skips
            // creating the credentials fragment.
            if(!getResources().getBoolean(R.bool.featureAllowMultiChannelUserRegistration)){
                getSlidingActivity().showAlertWithCancel(getResources().getString(R.string.error_generic_title),getResources().getString(R.string.error_generic),(ViewBinder) null);
                currentStep = STEP_ENTER_USERNAME;
                updateUI(null);

                return;
            }

            credentialType = getString(R.string.transactionCredentialTypePassword);
        } else {
            credentialType = getString(R.string.transactionCredentialTypeFullPassword);
        }
            // setup credentials UI
            if (getActivity().findViewById(R.id.CredentialsMsgTxtView) == null) {
                Logger2.e(TAG, "setCredentialsUI creating CredentialsFragment with credentialsIndexes=%s",
                        StringUtils.joinWithSpaces(credentialsIndexes));
                credentialsFragment = CredentialsFragment
                        .newInstance3(credentialsIndexes, credentialType, PreRegisterFragment.TAG, getString(R.string.next));
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.PreRegisterCredentialsLayout, credentialsFragment, credentialsFragment.getTag());
                transaction.commit();
            } else {
                Logger2.e(TAG, "setCredentialsUI updating CredentialsFragment with credentialsIndexes=%s",
                        StringUtils.joinWithSpaces(credentialsIndexes));
                // putArgs builds the same argument bundle newInstance3 would, and restoreArguments
                // followed by updateUI applies the new positions to the fragment that is already
                // shown.
                Bundle bundle = new Bundle();
                CredentialsFragment.putArgs(credentialsIndexes, credentialType, PreRegisterFragment.TAG, bundle);
                credentialsFragment.restoreArguments(bundle);
                credentialsFragment.updateUI(null);
            }
    }

    public final void showUsernameUI() {
        Logger2.d(TAG, "setEnterUsernameUI showing layout");
        // show this step's indicators
        setStepIndicatorsVisible(true);
        // show layout
        enterUsernameLayout.setVisibility(View.VISIBLE);
        // focus the field
        ViewUtils.showSoftKeyboard(usernameField);
        // The continue button is looked up inside the username layout, because the SMS layout uses
        // the same view id.
        final View continueButton = enterUsernameLayout.findViewById(R.id.PreRegContinue);
        // enable or disable the button based on the content of the field
        usernameField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                Logger2.d("PreRegisterFragment", "setEnterUsernameUI-usernameField-afterTextChanged s=%s", s);
                continueButton.setEnabled(s != null && s.length() != 0);
            }
        });
        usernameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger2.d("PreRegisterFragment", "setEnterUsernameUI-usernameView-onEditorAction actionId=%s %s", actionId,
                        event);
                // Ignores keyboard actions while the field is empty, mirroring the disabled
                // button.
                if (!continueButton.isEnabled()) {
                    Logger2.d("PreRegisterFragment",
                            "setEnterUsernameUI-usernameView-onEditorAction continue button not enabled");
                    return false;
                }

                // Masking strips the option flags from actionId, so only the base action is
                // compared. Go, Next and Done all submit; any other action is only logged.
                int result = actionId & EditorInfo.IME_MASK_ACTION;
                if (result != EditorInfo.IME_ACTION_GO && result != EditorInfo.IME_ACTION_NEXT
                        && result != EditorInfo.IME_ACTION_DONE) {
                    Logger2.d("PreRegisterFragment", "setEnterUsernameUI-usernameView-onEditorAction unknown result=%s", result);
                } else {
                    Logger2.d("PreRegisterFragment",
                            "setEnterUsernameUI-usernameView-onEditorAction result=%s calling doRequestSMSCode()",
                            result);
                    requestSmsCode(PreRegisterFragment.this);
                }
                // Returning false lets the keyboard continue its default handling after the
                // submit.
                return false;
            }
        });
        continueButton.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {
            @Override
            public void onClickAction() {
                Logger2.d("PreRegisterFragment", "setEnterUsernameUI-continueButton-onClick calling doRequestSMSCode()");
                requestSmsCode(PreRegisterFragment.this);
            }
        });
    }

    /**
     * Used to hide the indicators on the two disclaimer steps and show them on every step that has
     * a circle.
     */
    public final void setStepIndicatorsVisible(Boolean indicatorsVisible) {
        if (indicatorsVisible) {
            stepIndicatorLayout.setVisibility(View.VISIBLE);
            underlineIndicatorLayout.setVisibility(View.VISIBLE);
        } else {
            stepIndicatorLayout.setVisibility(View.GONE);
            underlineIndicatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Splits the underline bar into three segments so the centre one sits exactly under the
     * current step's circle. This needs measured views, so it is called from the global layout
     * listener and from updateUI only after a non-zero width is seen.
     */
    public final void updateUnderlineWidths() {
        View underlineLeft = underlineIndicator.findViewById(R.id.PreRegisterUnderlineLeft);
        View underlineCenter = underlineIndicator.findViewById(R.id.PreRegisterUnderlineCenter);
        View underlineRight = underlineIndicator.findViewById(R.id.PreRegisterUnderlineRight);

        int leftW = 0, centerW = 0, rightW = 0;

        switch (currentStep) {
            // The disclaimer steps have no circle, so the left segment takes the whole width and
            // the centre and right segments get 0.
            case STEP_INIT_DISCLAIMER: // first step is full transparent
            case STEP_FINAL_DISCLAIMER: // last step is full transparent
                leftW = underlineIndicator.getWidth();
                Logger2.d(TAG, "setUnderlineIndicatorWidths init/final step leftW=%s centerW=%s rightW=%s",
                        leftW, centerW, rightW);
                break;
            default:
                // For example, with a 600 px bar and a circle at left 240 that is 120 wide, the
                // segments become 240, 120 and 240. The circle's left is taken as an offset within
                // the bar, so both are assumed to share the same horizontal origin.
                leftW = stepViews[currentStep].getLeft();
                centerW = stepViews[currentStep].getWidth();
                rightW = underlineIndicator.getWidth() - leftW - centerW;
                Logger2
                .d(TAG,
                        "setUnderlineIndicatorWidths step %s leftW=%s centerW=%s rightW=%s",
                        currentStep, leftW, centerW, rightW);
                break;
        }

        // A height of -1 is MATCH_PARENT, so every segment fills the bar's height and only the
        // widths change.
        LinearLayout.LayoutParams layoutParamsLeft = new LinearLayout.LayoutParams(leftW, -1);
        underlineLeft.setLayoutParams(layoutParamsLeft);
        LinearLayout.LayoutParams layoutParamsCenter = new LinearLayout.LayoutParams(centerW, -1);
        underlineCenter.setLayoutParams(layoutParamsCenter);
        LinearLayout.LayoutParams layoutParamsRight = new LinearLayout.LayoutParams(rightW, -1);
        underlineRight.setLayoutParams(layoutParamsRight);
    }

    @Override
    public void restoreArguments(Bundle arguments) {
        super.restoreArguments(arguments);
    }

    /**
     * Restores the values of this fragment from the instance state object.
     *
     * @param inState
     *            the instance state object
     */
    @Override
    public void restoreInstanceState(Bundle inState) {
        // Reads back the three keys written by saveState; the key strings in both methods must
        // stay identical.
        currentStep = inState.getInt("currentStep");
        credentialsIndexes = inState.getStringArray("credentialsIndexes");
        alias = inState.getString("alias");
        Logger2.d(TAG, "restoreInstanceState currentStep=%s credentialsIndexes=%s", currentStep,
                StringUtils.joinWithSpaces(credentialsIndexes));
    }

    /**
     * Saves the values of this fragment to instance state object. These values
     * are saved to avoid losing fragment state when it is paused on Android.
     *
     * @param outState
     *            the instance state object
     */
    @Override
    public void saveState(Bundle outState) {
        // Only the step, the positions and the alias are saved. Username, PIN and session data are
        // held in ApplicationManager instead.
        outState.putInt("currentStep", currentStep);
        outState.putStringArray("credentialsIndexes", credentialsIndexes);
        outState.putString("alias", alias);
        Logger2.d(TAG, "saveInstanceState outState=%s", outState);
    }

    @Override
    public void onAccept() {
        attachFlowListener();
        // call the async task to request the mobile registration message
        executeTask(new RequestMobileRegMsgTask(getSlidingActivity()), username, credentialsStr);
    }

    @Override
    public void updateUI(String cacheRecordId) {
        // Redraws the indicators and the visible layout from currentStep alone, so every step
        // change in this class ends by calling this method.
        super.updateUI(cacheRecordId);
        Logger2.d(TAG, "updateUI currentStep=%s", currentStep);
        int mainColor = getSlidingActivity().getApplicationManager().getMainColor();
        // Both colours resolve to transparent, so the selected and unselected circles differ in
        // circle type and text colour rather than in fill colour.
        int activeColor = getResources().getColor(android.R.color.transparent);
        int inactiveColor = getResources().getColor(android.R.color.transparent);
        Logger2.d(TAG, "updateStepIndicators currentStep=%s", currentStep);
        underlineIndicator.setVisibility(View.VISIBLE);
        // Before the first layout pass the width is 0. The global layout listener set up in
        // shouldGetData sets the segment widths once it runs.
        if (underlineIndicator.getWidth() == 0) {
            // the underline indicator may not have been measured yet; the
            // global layout listener updates the widths once it is
            Logger2.e(TAG, "updateStepIndicators underlineIndicator not ready yet");
        } else {
            updateUnderlineWidths();
        }
        for (int i = 0; i < stepViews.length; i++) {
            CircularTextView circle = stepViews[i];
            if (circle == null) {
                Logger2.d(TAG, "updateStepIndicators step %s does not have an indicator", i);
                continue;
            }
            // Circle type 0 with the app's main text colour marks the current step; type 1 with
            // grey text marks all the others.
            if (i == currentStep) {
                Logger2.d(TAG, "updateStepIndicators step %s is the current step, setting selected", i);
                circle.setCircleType(0);
                circle.setCircleColor(activeColor);
                circle.setTextColor(mainColor);
                circle.invalidate();
            } else {
                Logger2.d(TAG, "updateStepIndicators step %s is NOT the current step, setting unselected",
                        i);
                circle.setCircleType(1);
                circle.setCircleColor(inactiveColor);
                circle.setTextColor(getResources().getColor(R.color.grey));
                circle.invalidate();
            }
        }

        if (currentStep == STEP_INIT_DISCLAIMER) {
            ResponseUtils.showFirebaseDisclaimer(getSlidingActivity());
        }

        // hide all steps
        initDisclaimerLayout.setVisibility(View.GONE);
        resetPinLayout.setVisibility(View.GONE);
        definePinLayout.setVisibility(View.GONE);
        enterUsernameLayout.setVisibility(View.GONE);
        credentialsLayout.setVisibility(View.GONE);
        enterSmsLayout.setVisibility(View.GONE);
        finalDisclaimerLayout.setVisibility(View.GONE);
        switch (currentStep) {
            case STEP_INIT_DISCLAIMER:
                setStepIndicatorsVisible(false);

                // When getDbBooleanFlag is true, the reset-PIN variant of the first screen is
                // shown instead of the initial disclaimer. Both variants attach the same
                // StepClickListener to their continue button.
                if (ApplicationManager.instance.getDbBooleanFlag()) {
                    resetPinLayout.setVisibility(View.VISIBLE);
                    TextView resetPinMessageView = (TextView) resetPinLayout.findViewById(R.id.PreRegisterInitMsg);
                    ViewUtils.setHtmlText(resetPinMessageView, getString(R.string.pinDefinitionNewPinRequestTitleTwo));
                    View actionView = resetPinLayout.findViewById(R.id.PreRegContinue);
                    StepClickListener continueButtonClickAction = new StepClickListener(PreRegisterFragment.this, getSlidingActivity());
                    actionView.setOnClickListener(continueButtonClickAction);
                } else {
                    initDisclaimerLayout.setVisibility(View.VISIBLE);
                    View actionView = initDisclaimerLayout.findViewById(R.id.PreRegContinue);
                    StepClickListener continueButtonClickAction = new StepClickListener(PreRegisterFragment.this, getSlidingActivity());
                    actionView.setOnClickListener(continueButtonClickAction);
                }
                break;
            case STEP_DEFINE_PIN:
                setStepIndicatorsVisible(true);
                definePinLayout.setVisibility(View.VISIBLE);
                // The PIN view is looked up in the activity so that an existing DefinePinFragment
                // is not added a second time when updateUI runs again on this step. Its result
                // arrives in onFragmentDataReceived under the key "puk".
                View pinfragment = getActivity().findViewById(R.id.DefinePINView);
                if (pinfragment == null) {
                    Logger2.d(TAG, "setDefineAndConfirmPinUI creating DefinePinFragment");
                    Fragment f = DefinePinFragment.newInstance(3, null);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.PreRegisterDefinePINLayout, f, f.getTag());
                    transaction.commit();
                } else {
                    Logger2.e(TAG,
                            "setDefineAndConfirmPinUI NOT creating DefinePinFragment because it already exists");
                }
                break;
            case STEP_ENTER_USERNAME:
                showUsernameUI();
                break;
            case STEP_ENTER_CREDENTIALS:
                showCredentialsUI();
                break;
            // The field is cleared on every visit so that a code from an earlier attempt is not
            // resent. Text, editor and click handling are delegated to helper classes that receive
            // this fragment.
            case STEP_ENTER_SMS: {
                Logger2.d(TAG, "setEnterSMSCodeUI showing layout");
                // show this step's indicators
                setStepIndicatorsVisible(true);
                // show layout
                enterSmsLayout.setVisibility(View.VISIBLE);
                // clear the field
                smsCodeField.setText("");
                // focus the field
                ViewUtils.showSoftKeyboard(smsCodeField);
                final View continueButton = enterSmsLayout.findViewById(R.id.PreRegContinue);
                // enable or disable the button based on the content of the field
                smsCodeField.addTextChangedListener(new SmsCodeTextWatcher(PreRegisterFragment.this, continueButton));
                smsCodeField.setOnEditorActionListener(new SmsCodeEditorActionListener(PreRegisterFragment.this, continueButton));
                continueButton.setOnClickListener(new ContinueRegistrationClickListener(PreRegisterFragment.this, this.getSlidingActivity()));
                break;
            }
            // Shares the credentials UI with STEP_ENTER_CREDENTIALS; onFragmentDataReceived tells
            // the two apart by currentStep.
            case STEP_ENTER_CREDENTIALS_2:
                showCredentialsUI();
                break;
            case STEP_FINAL_DISCLAIMER: {
                Logger2.d(TAG, "setFinalDisclaimerUI showing layout");
                // show this step's indicators
                setStepIndicatorsVisible(false);
                // show the final disclaimer
                View disclaimerLayout = finalDisclaimerLayout;

                ApplicationManager appManager = ApplicationManager.instance;
                TextView header = (TextView) disclaimerLayout.findViewById(R.id.preRegisterFinalHeader);
                TextView message = (TextView) disclaimerLayout.findViewById(R.id.preRegisterFinalMessage);
                // With the same flag as the first step, the conclusion text is switched to the
                // PIN-definition wording.
                if (appManager.getDbBooleanFlag()) {
                    header.setText(R.string.pinDefinitionConclusionTitle);
                    message.setText(R.string.pinDefinitionConclusionBody);
                }

                // Calls updatePinRetries(false) each time the final disclaimer is shown.
                ApplicationManager.instance.updatePinRetries(false);

                finalDisclaimerLayout.setVisibility(View.VISIBLE);
                TextView startUsingButton = (TextView) finalDisclaimerLayout
                        .findViewById(R.id.PreRegisterFinalDisclaimerStartUsing);
                // The start button uses the app's secondary colour; its click is handled by
                // FinalDisclaimerClickListener.
                startUsingButton.setTextColor(this.getSlidingActivity().getApplicationManager()
                        .getSecondaryColor());
                FinalDisclaimerClickListener finalDisclaimerClickListener = new FinalDisclaimerClickListener(PreRegisterFragment.this, getSlidingActivity());
                startUsingButton.setOnClickListener(finalDisclaimerClickListener);
                break;
            }
            default:
                Logger2.e(TAG, "updateUI ignoring unknown step=%s", currentStep);
                break;
        }
    }

    /**
     * Requests the credential type and password positions for a username. The callback advances
     * one step depending on where the flow is: username goes to credentials, and SMS goes to the
     * second credentials step. Any other step is redrawn without changing.
     */
    public final void requestPasswordPositions(String username) {
        Logger2.d(TAG, "getPasswordPositions username=%s currentStep=%s starting", username,
                currentStep);
        SlidingMenusActivity activity = getSlidingActivity();
        // Cleared first so that positions from an earlier request are never shown if this request
        // fails.
        credentialsIndexes = null;

        CacheRecordCallback callback = new CacheRecordCallback() {
            @Override
            public void onResult(CacheRecord cacheRecord) {
                PasswordCredentialPositionsOutput response = (PasswordCredentialPositionsOutput) cacheRecord;
                credentialsIndexes = response.getPositions();
                // The type comes from the response's raw field map under "CredentialType", and
                // showCredentialsUI compares it with the POSITIONS value.
                credentialType = (String) response.fields.get("CredentialType");
                Logger2.a("PreRegisterFragment",
                        "getPasswordPositions-passwordCredentialPositionsRetrieved currentStep=%s credentialsIndexes=%s",
                        currentStep, StringUtils.joinWithSpaces(credentialsIndexes));
                if (currentStep == STEP_ENTER_USERNAME) {
                    currentStep = STEP_ENTER_CREDENTIALS;
                } else if (currentStep == STEP_ENTER_SMS) {
                    currentStep = STEP_ENTER_CREDENTIALS_2;
                }
                updateUI(null);
            }

            // Failure is only logged; currentStep and the visible layout stay as they were, so the
            // user stays on the current screen.
            @Override
            public void onFailure() {
                Logger2.b("PreRegisterFragment",
                        "getPasswordPositions-passwordCredentialPositionsFailed currentStep=%s",
                        currentStep);
            }
        };

        executeTask(new PasswordPositionsRequest(activity, callback, true), username);
    }

    @Override
    public void onDismiss() {
        // Closing the terms fragment without accepting returns the flow to the username step and
        // takes back the navigator listener.
        currentStep = STEP_ENTER_USERNAME;
        attachFlowListener();
        updateUI(null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.register);
    }

    /**
     * Cancelling the running terms download on detach prevents it from parsing into a fragment
     * that no longer has an activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        AsyncTask task = cguTask;
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            cguTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getSlidingActivity().getFragmentNavigator().notifyResumed();
    }

    /**
     * Clears the session ID so the positions request starts with a new session, then uses the
     * username already stored in ApplicationManager rather than the text field.
     */
    public static void retryPasswordPositions(final PreRegisterFragment fragment) {
        ApplicationManager appManager = fragment.getSlidingActivity().getApplicationManager();
        // clear the session ID
        appManager.getTargetInfrastructure().sessionId = null;
        fragment.requestPasswordPositions(appManager.getUsername());
    }

    @Override
    public boolean hasSavedData(Bundle savedInstanceState) {
        // getInt defaults to -1, so a bundle counts as saved data only when saveState has written
        // a real step.
        return savedInstanceState != null
                && savedInstanceState.getInt("currentStep", -1) != -1;
    }

    @Override
    public void onFragmentDataReceived(Bundle data) {
        super.onFragmentDataReceived(data);
        if (data == null) {
            return;
        }
        // A result with a null PUK leaves the flow on the PIN step, so the user can define the PIN
        // again.
        if (currentStep == STEP_DEFINE_PIN && data.containsKey("puk")) {
            puk = data.getString("puk");
            // check that the define and confirm pin procedure saved a pin
            if (puk == null) {
                Logger2.b(TAG, "onFragmentDataReceived define PIN didn't return a puk");
                return;
            }

            // the PIN has been correctly defined, update step so as to create
            // the correct step layout
            currentStep = STEP_ENTER_USERNAME;
            Logger2.a(TAG,
                    "onFragmentDataReceived PIN has been defined, setting currentStep=STEP_ENTER_USERNAME");
            updateUI(null);
        } else if ((currentStep == STEP_ENTER_CREDENTIALS || currentStep == STEP_ENTER_CREDENTIALS_2)
                && data.containsKey("success")) {
            if (data.getBoolean("success", false)) {
                Logger2.d(TAG, "onFragmentDataReceived currentStep=%s credential validation successful",
                        currentStep);
                String credentialsStrFromFragment = data.getString("credentialsStr");
                boolean hasMoreCredentials = data.getBoolean("hasMoreCredentials");
                int credentialsStepFromFragment = data.getInt("credentialsStep");
                String transactionCorrelationId = data.getString("TransactionCorrelationId");
                Logger2.a(
                        TAG,
                        "credentialValidationSuccess currentStep=%s Credential Validation successful, hasMoreCredentials=%s credentialsStep=%s transactionCorrelationId=%s",
                        currentStep, hasMoreCredentials, credentialsStepFromFragment, transactionCorrelationId);

                SlidingMenusActivity activity = getSlidingActivity();
                ApplicationManager appManager = activity.getApplicationManager();
                // remove self as listener
                activity.getFragmentNavigator().removeListener(this);

                // The username stored by requestSmsCode takes precedence. The field is read only
                // as a fallback, with spaces removed; for example " ab 12 " becomes "ab12".
                String username = "";
                if (!StringUtils.isNullOrEmpty(appManager.getUsername())) {
                    username = appManager.getUsername();
                } else {
                    username = this.usernameField.getText().toString().trim().replace(" ", "");
                }

                switch (currentStep) {
                    case STEP_ENTER_CREDENTIALS:
                        Logger2.a(TAG, "credentialValidationSuccess user has inserted credentials, for requesting SMS Code, now requesting mobile registration message...");
                        this.username = username;
                        credentialsStr = credentialsStrFromFragment;

                        // On the positions path the user first has to accept the terms document.
                        // onAccept then requests the SMS with the username and credentials stored
                        // just above. The full-password path requests the SMS directly.
                        if (this.credentialType.trim().equalsIgnoreCase(CredentialsType.POSITIONS.value)) {
                            if (cguPlist != null) {
                                CguRegisterFragment cguRegisterFragment = CguRegisterFragment.newInstance((String) cguPlist.get("docLink"), (String) cguPlist.get("actionTitle"), (String) cguPlist.get("docTitle"), (String) cguPlist.get("docDesc"), null);
                                cguRegisterFragment.setListener(this);
                                this.getSlidingActivity().getFragmentNavigator().addContentFragment(cguRegisterFragment, true);
                            } else {
                                // The terms document never loaded, so the registration cannot
                                // continue. RestartDialogListener receives the dialog result.
                                getSlidingActivity().showAlertWithCancel(getString(R.string.error_generic_title), getString(R.string.error_generic), new RestartDialogListener(this));
                            }
                        } else {
                            executeTask(new RequestMobileRegMsgTask(getSlidingActivity()), this.username, this.credentialsStr);
                        }
                        break;
                    case STEP_ENTER_CREDENTIALS_2:
                        Logger2.c(TAG, "credentialValidationSuccess user has inserted credentials for validation, now performing mobile registration");
                        // call the async task to do the mobile registration
                        executeTask(new MobileRegisterTask(getSlidingActivity()), username, smsCodeField.getText().toString(), puk, credentialsStrFromFragment);
                        ViewUtils.hideKeyboard(getActivity());
                        break;
                    default:break;
                }

            } else {
                Logger2.d(TAG, "onFragmentDataReceived currentStep=%s credential validation failed",
                        currentStep);
                // The procedure failed we need to show the error dialog
                String message = data.getString("errorMessage");
                Logger2.a(TAG, "credentialValidationError message=%s", message);
                // remove this as a listener
                getSlidingActivity().getFragmentNavigator().removeListener(this);
                showRestartDialog(message);
            }
        } else {
            // ignore the data
            Logger2.e(TAG, "onFragmentDataReceived currentStep=%s ignored data=%s", currentStep, data);
        }
    }

    /**
     * Sets up the views.
     */
    @Override
    public boolean shouldGetData(final View view) {
        // Performs one-time setup: it prepares the password timestamp, starts background loads,
        // binds every view and defers choosing the first step until the first layout pass.
        Logger2.d(TAG, "createUI starting");
        Logger2.a(TAG,
                "passwordTimestampProcedures checking if there is a password timestamp");
        final ApplicationManager appManager = getSlidingActivity().getApplicationManager();

        // we need to check if a password timestamp exists in the database; if
        // not, we need to generate one
        String timestamp = appManager.getCacheManager().getEncryptedKeysTable().getPasswordTimestamp();
        Logger2.a(TAG, "passwordTimestampProcedures timestamp in DB=%s", timestamp);
        // The timestamp is looked up in the encrypted keys table first and on the SD card second.
        // A new one is generated only when both are null or empty.
        if (timestamp == null || timestamp.length() == 0) {
            // timestamp is null or empty; check the SD card
            timestamp = AppUtils.readTimestampFromSdCard();
            Logger2
                    .a(TAG,
                            "passwordTimestampProcedures no timestamp found in DB, old timestamp in SD card=%s",
                            timestamp);
        }
        if (timestamp == null || timestamp.length() == 0) {
            // again, the database timestamp is null or empty;
            // we now need to generate a new one
            Logger2
                    .a(TAG,
                            "passwordTimestampProcedures as there is no timestamp, generating new one");
            timestamp = appManager.generateNewPasswordTimestamp();

            // A generated timestamp is written to both the encrypted keys table and keyStorage. A
            // timestamp recovered from the SD card is not written back here.
            appManager.getCacheManager().getEncryptedKeysTable().setPasswordTimestamp(timestamp);
            ApplicationManager.instance.getCacheManager().keyStorage.putString("passwordTimestamp", timestamp);
        }

        if (getResources().getBoolean(R.bool.featureBranchesLocator)) {
            // load the branches
            executeTask(new LoadBranchesTask(this));
        } else {
            Logger2.a(TAG,
                    "loadBranches branchesLocatorEnabled=false, not loading initial list of branches.");
        }

        // The terms document is downloaded only when multi-channel registration is enabled, which
        // is the only configuration in which showCredentialsUI allows the positions path that
        // needs it.
        if (getResources().getBoolean(R.bool.featureAllowMultiChannelUserRegistration)) {
            cguTask = new CguPlistTask(getSlidingActivity());
            cguTask.execute();
        }

        Cursor cursor = null;
        // Array positions match the step constants. The two disclaimer slots are null and updateUI
        // skips them.
        stepViews = new CircularTextView[] { null,
                (CircularTextView) view.findViewById(R.id.PreRegisterStep1View),
                (CircularTextView) view.findViewById(R.id.PreRegisterStep2View),
                (CircularTextView) view.findViewById(R.id.PreRegisterStep3View),
                (CircularTextView) view.findViewById(R.id.PreRegisterStep4View),
                (CircularTextView) view.findViewById(R.id.PreRegisterStep5View), null };
        underlineIndicator = view.findViewById(R.id.PreRegisterUnderlineIndicatorLayout);
        credentialsLayout = view.findViewById(R.id.PreRegisterCredentialsLayout);
        initDisclaimerLayout = view.findViewById(R.id.PreRegisterInitDisclaimerLayout);
        resetPinLayout = view.findViewById(R.id.PreRegisterInitDisclaimerResetPinLayout);
        definePinLayout = view.findViewById(R.id.PreRegisterDefinePINLayout);
        enterUsernameLayout = view.findViewById(R.id.PreRegisterEnterUsernameLayout);
        enterSmsLayout = view.findViewById(R.id.PreRegisterEnterSMSLayout);
        finalDisclaimerLayout = view.findViewById(R.id.PreRegisterFinalDisclaimerLayout);
        stepIndicatorLayout = (LinearLayout) view.findViewById(R.id.PreRegisterStepIndicatorLayout);
        underlineIndicatorLayout = (LinearLayout) view.findViewById(R.id.PreRegisterUnderlineIndicatorLayout);

        usernameField = (EditText) enterUsernameLayout.findViewById(R.id.PreRegUsernameView);
        ViewUtils.setFocusBorderHighlight(getSlidingActivity(), usernameField);

        smsCodeField = (EditText) enterSmsLayout.findViewById(R.id.PreRegSMSCodeView);
        ViewUtils.setFocusBorderHighlight(getSlidingActivity(), smsCodeField);

        // check for the presence of the username and PIN
        final KeyValueCacheHandler keyRecord = getSlidingActivity().getApplicationManager()
                .getCacheManager()
                .getEncryptedKeysTable();

        boolean usernameFound;
        try {
            // Counts rows in the keys table whose key matches "username". Any query error is
            // treated as no stored username, and the cursor is closed in every case.
            cursor = keyRecord.database.query("keysAndValues", new String[] { "keysAndValues_value" },
                    "keysAndValues_key like ?", new String[] { "username" }, null, null, "1");
            Logger2.d("KeyValueCacheHandler", "hasKey key=[%s] count=%s", "username", cursor.getCount());
            usernameFound = cursor.getCount() > 0;
        } catch (Exception e) {
            Logger2.a("KeyValueCacheHandler", "hasKey error checking key=[%s]", e, "username");
            usernameFound = false;
        } finally {
            AppUtils.closeCursors(cursor);
        }
        // A PIN counts as existing when the stored PIN hash is non-empty.
        final boolean pinExists = !StringUtils.isNullOrEmpty(keyRecord.getPinHash());

        // layout scroll to correct minimum height before showing the correct
        // layout
        final View scrollView = view.findViewById(R.id.ScrollView);
        // Copied into a final local so the anonymous layout listener below can read it.
        final boolean usernameExists = usernameFound;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the step selection below runs only once
                // even though later layouts fire this callback again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // set all layouts to minimum height
                int regSpace = (int) getResources().getDimension(R.dimen.registerScreenScroll);
                initDisclaimerLayout.setMinimumHeight(scrollView.getHeight() - regSpace);
                resetPinLayout.setMinimumHeight(scrollView.getHeight() - regSpace);
                definePinLayout.setMinimumHeight(scrollView.getHeight() - regSpace);
                enterUsernameLayout.setMinimumHeight(scrollView.getHeight() - regSpace);
                credentialsLayout.setMinimumHeight(scrollView.getHeight() - regSpace);
                enterSmsLayout.setMinimumHeight(scrollView.getHeight() - regSpace);
                finalDisclaimerLayout.setMinimumHeight(scrollView.getHeight() - regSpace);
                // update underline widths
                updateUnderlineWidths();
                // check if the username and pin already exist in the keychain
                // and jump directly to the correct step
                if (!usernameExists && !pinExists) {
                    Logger2
                            .d("PreRegisterFragment",
                                    "createUI username/pin not defined, showing Initial Disclaimer UI");
                    currentStep = STEP_INIT_DISCLAIMER;
                    updateUI(null);
                } else {
                    // generate a new PUK
                    String pin2 = appManager.getPin();
                    puk = appManager.generatePuk(pin2);
                    boolean savedPinAndPuk = appManager.setPin(pin2, puk);
                    Logger2.d("PreRegisterFragment", "createUI generated puk for pin saved=%s",
                            savedPinAndPuk);
                    Logger2.d("PreRegisterFragment", "createUI PIN exists, showing Enter Username UI");
                    currentStep = STEP_ENTER_USERNAME;
                    updateUI(null);
                }
            }
        });

        // Returns false after showing the header.
        showHeader();
        return false;
    }

    /**
     * Shows an alert whose callback sends the flow back to the username step and redraws it. The
     * dialog is used by every task and result failure in this class.
     */
    public final void showRestartDialog(String message) {
        ViewBinder currentCallback = new ViewBinder() {
            @Override
            public void bindView(Bundle params, View sender) {
                Logger2.a("PreRegisterFragment", "restartRegistrationProcess setting currentStep=%s and updating UI.",
                        STEP_ENTER_USERNAME);
                // restart process from the username step
                currentStep = STEP_ENTER_USERNAME;
                updateUI(null);
            }
        };

        getSlidingActivity().showAlertWithCancel(null, message, currentCallback);
    }

    /**
     * Logs in with the stored username and password. A null username shows an error alert and
     * stops before any task starts.
     */
    public static void doLogin(PreRegisterFragment fragment) {
        // the activity we're operating on
        SlidingMenusActivity activity = fragment.getSlidingActivity();

        // get the application manager
        ApplicationManager appManager = activity.getApplicationManager();
        KeyValueCacheHandler keyRecord = appManager.getCacheManager().getEncryptedKeysTable();

        String username = appManager.getUsername();

        Logger2.a("PreRegisterFragment", "doLogin Now logging in...");
        if (username == null) {
            Logger2.b("PreRegisterFragment", "doLogin Username is null, unable to continue");
            activity.showAlert(null, fragment.getString(R.string.loginError));
        } else {
            // do the login
            ListenerDelegate delegate = new ListenerDelegate(fragment);

            // The callbacks are created before the task and kept on the fragment; ListenerDelegate
            // wraps the fragment for the login listener.
            fragment.loginCallback = new PreRegisterLoginCallback(fragment, username, appManager, activity);

            fragment.loginTaskCallback = new PreRegisterLoginListener(fragment, keyRecord, delegate, activity, username,
                    appManager);
            fragment.executeTask(new LoginTask(activity, fragment.loginTaskCallback), username,
                    appManager.getPassword());
        }
    }

    /**
     * Runs when the username is submitted. It normalises and saves the username, then either
     * fetches credential positions first or requests the SMS message straight away, depending on
     * preRegisterSMSRequestCred.
     */
    public static void requestSmsCode(final PreRegisterFragment fragment) {
        // save the username in the application manager
        SlidingMenusActivity activity = fragment.getSlidingActivity();
        ApplicationManager appManager = activity.getApplicationManager();
        // Spaces are removed everywhere in the name, not only trimmed at the ends; for example "
        // jo  ann " becomes "joann".
        String username = fragment.usernameField.getText().toString().trim().replace(" ", "");
        Logger2.a(TAG, "usernameEnteredProcedures saving username=%s, clearing session ID...",
                username);
        // clear the session ID
        appManager.getTargetInfrastructure().sessionId = null;
        // If the username cannot be saved, an alert is shown and neither request starts.
        if (!appManager.setUsername(username)) {
            Logger2.b(TAG, "usernameEnteredProcedures error while saving username");
            activity.showAlert(null, fragment.getString(R.string.loginErrorRetrievingCredentialsPositions));
            return;
        }
        SlidingMenusActivity slidingMenusActivity = fragment.getSlidingActivity();
        // Reads the username back from the manager, so later steps use the value as it was stored.
        username = slidingMenusActivity
                .getApplicationManager().getUsername();

        if (fragment.getResources().getBoolean(R.bool.preRegisterSMSRequestCred)) {
            // get the positions of password credentials for the username
            Logger2.a(TAG,
                    "requestSMSCode Pre register SMS request Credentials enabled, first requesting cred type and positions; username=%s",
                    username);
            fragment.requestPasswordPositions(username);
        } else {
            Logger2.a(TAG,
                    "requestSMSCode Pre register SMS request Credentials disabled, requesting SMS now; username=%s",
                    username);

            // The task is an inner class, so it is created against this fragment instance with
            // fragment.new. Only the username is passed, so doInBackground sends no credentials.
            BankingAsyncTask requestCodeTask = fragment.new RequestMobileRegMsgTask(slidingMenusActivity);
            fragment.executeTask(requestCodeTask, username);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_pre_register;
    }

    @Override
    public String getFragmentTag() {
        return "PreRegisterFragment";
    }

    /**
     * Downloads the terms document and keeps its parsed map in cguPlist for the credentials step.
     */
    public class CguPlistTask extends BankingAsyncTask {
        public CguPlistTask(SlidingMenusActivity originActivity) {
            super(originActivity, true, "BankingAsyncTask");
        }

        @Override
        public Object doInBackground(Object... params) {
            ApplicationManager appManager = PreRegisterFragment.this.getSlidingActivity().getApplicationManager();

            String plistStr = "";
            try {
                // The asset file name comes from the production string resource
                // "registerCGUsPlist". An IOException leaves the result as the empty string, which
                // onPostExecute skips.
                String assetFile = ApplicationManager.getProdStringResource(appManager, "registerCGUsPlist");
                plistStr = AppUtils.downloadPlist(appManager, assetFile);
            } catch (IOException e) {
                Logger2.a("AsyncGetCGUPlist", "Error downloading GCUs plist", e);
            }

            return plistStr;
        }

        @Override
        public void onPostExecute(Object result) {
            String plistStr = (String) result;
            super.onPostExecute(plistStr);
            // An empty download or a detached fragment leaves cguPlist unchanged, which later
            // makes the credentials step show a generic error instead of the terms.
            if (!StringUtils.isNullOrEmpty(plistStr)) {
                if (PreRegisterFragment.this.getActivity() != null) {
                    Context context = PreRegisterFragment.this.getActivity();
                    Map<String, Object> map = null;

                    Logger2.a("AsyncGetCGUPlist", "parseCGUPlist parsing config's plist file=%s", plistStr);

                    // create temporary plist from plist string
                    File plistFile = null;
                    try {
                        // The plist text is written to a temporary file in the cache directory
                        // because PlistReader.parse takes a File. The file is deleted in the
                        // finally block whether or not parsing succeeds.
                        plistFile = File.createTempFile("CGUPlist", ".plist", context.getCacheDir());
                        FileWriter plistFileWriter = new FileWriter(plistFile);
                        plistFileWriter.write(plistStr);
                        plistFileWriter.close();

                        // parse plist into a map
                        map = PlistReader.parse(plistFile);
                    } catch (Exception e2) {
                        Logger2.a("AsyncGetCGUPlist", "parseCGUPlist error while downloading config's plist", e2);
                    } finally {
                        if (plistFile != null) {
                            boolean deleteResult = plistFile.delete();
                            Logger2.a("AsyncGetCGUPlist", "parseCGUPlist deleting temp plist file success=%s", deleteResult);
                        }
                    }

                    // A parse failure leaves map as null, so cguPlist is set to null in that case
                    // as well.
                    cguPlist = map;
                }
            }
        }
    }

    /**
     * Task to perform the mobile registration procedure.
     *
     */
    public class MobileRegisterTask extends BankingAsyncTask {
        /**
         * Constructs a new MobileRegisterTask instance.
         *
         * @param originActivity
         *            the activity that initiated this task
         */
        public MobileRegisterTask(SlidingMenusActivity originActivity) {
            super(originActivity, true, "BankingAsyncTask");
        }

        /**
         * Expects four string parameters in this order: username, SMS code, PUK and credentials.
         * Any exception from the registration call is logged and yields null.
         */
        @Override
        public Object doInBackground(Object... params) {
            ApplicationManager appManager = PreRegisterFragment.this.getSlidingActivity().getApplicationManager();
            KeyValueCacheHandler keyRecord = appManager.getCacheManager().getEncryptedKeysTable();
            // The platform name from resources and the stored FCM instance ID are sent with the
            // registration.
            String platformName = PreRegisterFragment.this.getString(R.string.notificationGCMPlatform);

            String fcmId = keyRecord.getFcmInstanceId();

            // get parameters
            String username = (String) params[0];
            String smsCode = (String) params[1];
            String puk = (String) params[2];
            String credentialsStr = (String) params[3];
            try {
                // call the target infrastructure method to perform the
                // registration
                MobileRegistrationOutput result = appManager.getTargetInfrastructure()
                        .performMobileRegistration(activity, username, smsCode, puk, credentialsStr, platformName,
                                fcmId);
                // After a successful call the "FCMInstanceID" entry is rewritten through
                // addOrUpdateKeyValueWithDefaultSeed.
                keyRecord.addOrUpdateKeyValueWithDefaultSeed("FCMInstanceID", "");

                return result;
            } catch (Exception e1) {
                Logger2.a("PreRegisterFragment",
                        "Found error when calling performMobileRegistration", e1);
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            MobileRegistrationOutput mobReg = (MobileRegistrationOutput) result;
            super.onPostExecute(mobReg);
            // get the activity
            SlidingMenusActivity activity = PreRegisterFragment.this.getSlidingActivity();
            // A failed or missing result shows the restart dialog. On success the flow moves to
            // the final disclaimer only if the setting flag was saved; otherwise a generic error
            // alert is shown and the step does not change.
            if (!ResponseUtils.isSuccessful(mobReg)) {
                String errorMessage = ResponseUtils.getErrorMessage(mobReg,
                        getString(R.string.operationGenericError));
                showError(PreRegisterFragment.this, errorMessage);
            } else {
                // mobile registration was successful, save setting flag
                if (activity.getApplicationManager().saveSettingFlag(true)) {
                    Logger2.a("RegisterTaskLegacy",
                            "onPostExecute mobile registration and state save complete, showing final disclaimer");
                    currentStep = STEP_FINAL_DISCLAIMER;
                    updateUI(null);
                } else {
                    Logger2.b("RegisterTaskLegacy", "onPostExecute error while saving state, showing error");
                    activity.showAlert(null, getString(R.string.operationGenericError));
                }
            }
        }
    }

    /**
     * {@link AsyncTask} to request mobile registration message via SMS.
     *
     */
    public class RequestMobileRegMsgTask extends BankingAsyncTask {
        /**
         * Constructs a new RequestMobileRegMsgTask instance.
         *
         */
        public RequestMobileRegMsgTask(SlidingMenusActivity originActivity) {
            super(originActivity, true, "BankingAsyncTask");
        }

        /**
         * Takes the username and, if a second parameter is present, the credentials. With one
         * parameter, as from requestSmsCode, credentials are sent as null.
         */
        @Override
        public Object doInBackground(Object... params) {
            ApplicationManager appManager = activity.getApplicationManager();
            String username = (String) params[0];
            RegistrationMessagesResponse response = null;
            String credentialsStr = params.length > 1 ? (String) params[1] : null;

            String imei = AppUtils.getUuid();
            // When AppUtils.getUuid returns null or empty, a fixed constant identifier is sent
            // instead.
            String imeiStr = StringUtils.isNullOrEmpty(imei) ? "00000000-0000-0000-0000-000000000000" : imei;

            try {
                response = appManager.getTargetInfrastructure().requestMobileRegistrationMessage((Context) activity, username, credentialsStr, (String) null, imeiStr);
            } catch (Exception e) {
                Logger2.a("RequestMobileRegMsgTask",
                        "doInBackground error calling requestMobileRegistrationMessage", e);
            }
            return response;
        }

        @Override
        public void onPostExecute(Object result) {
            RegistrationMessagesResponse response = (RegistrationMessagesResponse) result;
            super.onPostExecute(response);
            // On failure the restart dialog is shown with the server's error message or a generic
            // one. On success the flow moves to STEP_ENTER_SMS.
            if (!ResponseUtils.isSuccessful(response)) {
                String errorMessage = ResponseUtils.getErrorMessage(response,
                        getString(R.string.operationGenericError));
                showError(PreRegisterFragment.this, errorMessage);
            } else {
                Logger2.d("RequestMobileRegMsgTask", "onPostExecute request Mobile Reg Message successful");
                ApplicationManager appManager = PreRegisterFragment.this.getSlidingActivity().getApplicationManager();

                currentStep = STEP_ENTER_SMS;
                Map<String, Object> attributes = response.fields;
                alias = StringUtils.objectToString((String) attributes.get("GeneratedAliasValue"));

                String smsTitle = getResources().getString(R.string.preRegSMSAlertTitle);
                String smsAlert = getResources().getString(R.string.preRegSMSAlert);

                // When the server returns an alias, a second line containing it in place of
                // ${ALIAS} is added to the SMS alert. The alias also replaces the stored username,
                // so later steps use it.
                if (!StringUtils.isNullOrEmpty(alias)) {
                    String smsAliasAlert = getResources().getString(R.string.preRegSMSAliasAlert).replace("${ALIAS}", alias);
                    smsAlert = CommonUtils.newBuilderPair(smsAlert, "\n").append(smsAliasAlert).toString();

                    appManager.setUsername(alias);
                }

                PreRegisterFragment.this.getSlidingActivity().showAlert(smsTitle, smsAlert);

                // updateUI runs after the alert is shown, so the SMS layout appears behind the
                // alert.
                updateUI(null);
            }
        }
    }
}
