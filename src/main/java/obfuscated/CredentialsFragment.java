/*
 * Fragment that shows one credential-entry screen chosen by credentialsType: password digit
 * positions, token, SMS code or full password. newInstanceWithArgs stores the setup values in the
 * arguments Bundle, and restoreArguments reads them back. shouldGetData then binds the views, sets
 * the button label and calls updateUI, which hides every input and shows the layout that matches
 * the type. An entered value leaves through deliverSuccess or deliverError, each of which
 * navigates to dstFragmentTag with a result Bundle. When hasMoreCredentials is true, the submit
 * listener first runs CredentialsValidationTask and delivers according to the server's IsValid
 * field.
 */
package obfuscated;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.LinkedHashMap;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.views.BankingCmcEditText;

/**
 * CredentialsFragment is a fragment view which inflates the view to show a credential composed of digits
 */
public class CredentialsFragment extends BaseDataFragment {


    /**
     * Passed to PasswordMessagesRequest when password positions are reloaded; replaced only when
     * the arguments carry the "arg_imput_to_retry" key.
     */
    public CredentialMessageInput retryInput;
    /**
     * Compared case-insensitively with string resources in updateUI to pick the layout; also sent
     * in SecurityCredentials and in the success bundle.
     */
    public String credentialsType;
    /**
     * Substituted into the SMS confirmation message by showSmsLayout.
     */
    public String phoneNumber;
    // buttonLabel is dynamic and can be set externally
    public String buttonLabel;

    /**
     * Set in shouldGetData; showSmsLayout looks up its SMS views under it.
     */
    public View rootView;
    public TextView strongAuthDescView;
    public TextView messageView;
    public Button submitButton;
    public EditText tokenInput;
    public EditText smsInput;
    /**
     * Assigned only in showSmsLayout, from the SMS input layout, and rebound each time that layout
     * is shown.
     */
    public EditText codeInput;
    public View tableView;
    public EditText fullPasswordInput;

    /**
     * Labels of the requested password positions, one table column per entry, in the order they
     * are shown and read back.
     */
    public String[] credentialsIndexes;

    public static final String TAG = "CredentialsFragment";
    /**
     * When true, submitting validates the value on the server before delivering; when false, the
     * value is delivered at once.
     */
    public boolean hasMoreCredentials;
    /**
     * Carried through to the success bundle; restoreArguments defaults it to -1 when absent.
     */
    public int credentialsStep;
    public String transactionCorrelationId;

    /**
     * Null until shouldGetData binds it, which is why every button helper below checks for null.
     */
    public Button getSubmitButton() {
        return submitButton;
    }

    /**
     * Requests the password digit positions (contextualized digit requests) in async mode
     */
    public void loadPasswordCredentials() {
        // Clears any previously typed code before new positions are requested.
        codeInput.setText("");
        // notifyResult only logs and reads nothing from the response; notifyReady is handled as
        // the failure path.
        final ResourceCallback callback = new ResourceCallback() {

            @Override
            public void notifyResult(CredentialMessageResponse credentialMessageResponse) {
                Logger.info(TAG, "passwordCredentialMessagesRetrieved!");
            }

            @Override
            public void notifyReady() {
                Logger.warn(TAG, "passwordCredentialPositionsFailed");
                // The password positions could not be fetched, so leave this screen
                getSlidingActivity().onBackPressed();
            }
        };
        // The request is keyed by the current user's name from ApplicationManager.
        new PasswordMessagesRequest(getSlidingActivity(),retryInput, callback, false, false).execute(ApplicationManager.instance.getUsername());
    }

    /**
     * Shows a full password text field
     */
    public void showFullPasswordLayout() {
        Logger.debug(TAG, "setFullPasswordLayout starting");

        // The full-password screen uses a grey title and always starts with an empty field.
        messageView.setTextColor(ColorResolver.getColor(getActivity(), R.color.credentials_title_grey));
        GuiUtils.setHtmlFormattedText(messageView, R.string.credentialsMsgFullPassword);
        fullPasswordInput.setText("");

        // Both limits come from integer resources and reach LengthTextWatcher through
        // setupInputField.
        final int challMinSize = getResources().getInteger(R.integer.fullPasswordChallengeCodeMinSize);
        final int challMaxSize = getResources().getInteger(R.integer.fullPasswordChallengeCodeMaxSize);

        GuiUtils.setFocusBorderHighlight(getSlidingActivity(), fullPasswordInput);

        // gray is true here, so the field gets the grey rectangle background on API 16 and above.
        setupInputField(fullPasswordInput, challMinSize, challMaxSize, true);

        Logger.info(TAG, "setFullPasswordLayout done");
    }

    /**
     * Shows the SMS layout
     */
    public void showSmsLayout() {
        Logger.debug(TAG, "setSMSLayout starting");
        final View layoutSMS = rootView.findViewById(R.id.CredentialsSMSLayout);
        final View layoutSMSInput = layoutSMS.findViewById(R.id.CredentialsSMSInputLayout);
        final TextView smsResendView = (TextView) layoutSMS.findViewById(R.id.CredentialsSMSResendTextView);
        // Each call re-finds the code field, so codeInput always points at the field of the layout
        // that was shown last.
        codeInput = (EditText) layoutSMSInput.findViewById(R.id.editableTextHintValue);

        strongAuthDescView.setText(R.string.credentialsConfirmOperationData);
        // phoneNumber is formatted into the string; a null number is rendered as the text "null"
        // by String.format.
        messageView.setText(getString(R.string.credentialsConfirmSMS, phoneNumber));
        layoutSMS.setVisibility(View.VISIBLE);
        // Makes the button visible; whether it is enabled is decided later by the text listener.
        setButtonVisibility(View.VISIBLE);

        final int smsMaxLength = getResources().getInteger(R.integer.smsChallengeCodeMaxSize);

        final String sms_message = getString(R.string.credentialsSMSResendInfo);
        final String sms_message2 = getString(R.string.credentialsSMSResendLink);
        final String sms_hint = getString(R.string.credentialsSMSCode);

        // The link text is placed last, so the span bounds below can be computed from the end of
        // the string.
        SpannableString spanSms = new SpannableString(GeneralUtils.concatThree(sms_message, " ", sms_message2));

        // Each change enables the button only when the length equals smsMaxLength exactly, and
        // swaps in a click listener bound to the current text. For example, with a maximum of 6,
        // "12345" leaves the button disabled and "123456" enables it.
        AmountChangeListener amountChangeListener = new AmountChangeListener() {
            @Override
            public void onValueChanged(String newVal) {
                Logger.debug(TAG, "onValueChanged amount changed");
                setButtonEnabled(!StringUtils.isNullOrEmpty(newVal) && newVal.length() == smsMaxLength);
                setSubmitListener(createSubmitListener(newVal));
            }

            @Override
            public void onClearText() {
                Logger.debug(TAG, "onClearText setting amount to empty string");
            }
        };

        GuiUtils.setupEditableFieldWithHint(getSlidingActivity(), "editableNumeric", layoutSMSInput,
                sms_hint, smsMaxLength, null, amountChangeListener);

        // Set span, set colour, finish
        int color;
        // With a 20-character info text and a 7-character link, the full text is 28 characters and
        // the span covers 21 to 28, the link alone.
        int startIndx = spanSms.length() - sms_message2.length();
        int finalIndx = spanSms.length();
        color = ColorResolver.getColor(getContext(), R.color.millenniumAlt);
        // ResendLinkSpan receives this fragment; the colour span over the same range styles the
        // link.
        spanSms.setSpan(new ResendLinkSpan(this), startIndx, finalIndx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanSms.setSpan(new ForegroundColorSpan(color), startIndx, finalIndx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        smsResendView.setText(spanSms);
        // Needed so that clickable spans in the text react to taps.
        smsResendView.setMovementMethod(LinkMovementMethod.getInstance());

        Logger.info(TAG, "setSMSLayout done");
    }

    /**
     * Shows the token layout
     */
    public void showTokenLayout() {
        Logger.debug(TAG, "setTokenLayout starting");

        // The token screen passes gray as false, so its field keeps its own background.
        GuiUtils.setHtmlFormattedText(messageView, R.string.credentialsMsgToken);

        final int challMinSize = getResources().getInteger(R.integer.tokenChallengeCodeMinSize);
        final int challMaxSize = getResources().getInteger(R.integer.tokenChallengeCodeMaxSize);

        setupInputField(tokenInput, challMinSize, challMaxSize, false);

        Logger.info(TAG, "setTokenLayout done");
    }

    @Override
    public void restoreArguments(final Bundle savedInstanceState) {
        super.restoreArguments(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("arg_imput_to_retry")) {
                retryInput = (CredentialMessageInput) savedInstanceState.getSerializable("arg_imput_to_retry");
            }
            credentialsIndexes = savedInstanceState.getStringArray("credentialsIndexes");
            credentialsType = savedInstanceState.getString("credentialsType");
            hasMoreCredentials = savedInstanceState.getBoolean("hasMoreCredentials", false);
            credentialsStep = savedInstanceState.getInt("credentialsStep", -1);
            transactionCorrelationId = savedInstanceState.getString("TransactionCorrelationId");
            buttonLabel = savedInstanceState.getString("buttonLabel");
            phoneNumber = savedInstanceState.getString("arg_phone_Number");
        }
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        // Restores the values stored by saveState
        credentialsIndexes = savedInstanceState.getStringArray("credentialsIndexes");
        credentialsType = savedInstanceState.getString("credentialsType");
        hasMoreCredentials = savedInstanceState.getBoolean("hasMoreCredentials");
        credentialsStep = savedInstanceState.getInt("credentialsStep");
        transactionCorrelationId = savedInstanceState.getString("TransactionCorrelationId");
        buttonLabel = savedInstanceState.getString("buttonLabel");
        Logger.debug(TAG, "restoreInstanceState reqCredentialsIndexes=%s credentialsType=%s " +
                        "hasMoreCredentials=%s credentialsStep=%s transactionCorrelationId=%s",
                StringUtils.joinWithSpaces(credentialsIndexes),
                credentialsType, hasMoreCredentials, credentialsStep, transactionCorrelationId);
    }

    @Override
    public void saveState(Bundle savedInstanceState) {
        savedInstanceState.putStringArray("credentialsIndexes", credentialsIndexes);
        savedInstanceState.putString("credentialsType", credentialsType);
        savedInstanceState.putBoolean("hasMoreCredentials", hasMoreCredentials);
        savedInstanceState.putInt("credentialsStep", credentialsStep);
        savedInstanceState.putString("TransactionCorrelationId", transactionCorrelationId);
        savedInstanceState.putString("buttonLabel", buttonLabel);

        Logger.debug(TAG, "saveInstanceState outState=%s", savedInstanceState);
    }

    @Override
    public boolean hasSavedData(final Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.getString("credentialsType") != null;
    }


    public void setButtonVisibility(int visibility) {
        Button buttonView = getSubmitButton();
        if (buttonView != null) {
            buttonView.setVisibility(visibility);
        }
    }

    @Override
    public void updateUI(String errorMsg) {
        super.updateUI(errorMsg);
        Logger.debug(TAG, "updateUI errorMsg=%s credentialsType=%s reqCredentialsIndexes=%s " +
                        "hasMoreCred=%s credStep=%s transactionCorrelationId=%s", errorMsg,
                credentialsType, credentialsIndexes, hasMoreCredentials, credentialsStep, transactionCorrelationId);

        // Reset visibility to known state
        tableView.setVisibility(View.GONE);
        tokenInput.setVisibility(View.GONE);
        smsInput.setVisibility(View.GONE);
        fullPasswordInput.setVisibility(View.GONE);
        setButtonVisibility(View.GONE);

        // The password and position types share the digit-position layout, with the keyboard
        // raised on the first digit.
        if (getString(R.string.transactionCredentialTypePassword).equalsIgnoreCase(credentialsType)
                || getString(R.string.transactionCredentialTypePosition).equalsIgnoreCase(credentialsType)) {
            // Password digit positions
            showPasswordLayout(credentialsIndexes, true);
        } else if (getString(R.string.transactionCredentialTypeToken).equalsIgnoreCase(credentialsType)) {
            // Token
            showTokenLayout();
        } else if (getString(R.string.transactionCredentialTypeSMS).equalsIgnoreCase(credentialsType)) {
            // Sms
            showSmsLayout();
        } else if (getString(R.string.transactionCredentialTypeFullPassword).equalsIgnoreCase(credentialsType)) {
            // Full Password
            showFullPasswordLayout();
        } else {
            Logger.error(TAG, "updateUI unknown credentials type received: %s", credentialsType);
        }
    }

    /**
     * Slides to dstFragmentTag fragment, with the received credentials framed by success. Messages are saved in a bundle
     *
     * @param credentials the credentials
     */
    public final void deliverSuccess(final String credentials) {
        final Bundle extras = new Bundle();
        extras.putBoolean("success", true);
        extras.putString("credentialsStr", credentials);
        extras.putBoolean("hasMoreCredentials", hasMoreCredentials);
        extras.putInt("credentialsStep", credentialsStep);
        extras.putString("TransactionCorrelationId", transactionCorrelationId);
        extras.putString("credentialsType", credentialsType);

        if (Secure3DConfirmationFragment.TAG.equalsIgnoreCase(dstFragmentTag)) {
            navigator.showFragmentWithSender("SlidingMenusActivity", dstFragmentTag, extras);
        } else {
            navigator.showFragment(dstFragmentTag, extras);
        }
    }


    /**
     * Slide to dstFragmentTag, with the received credentials framed by error. the message is saved in a bundle
     *
     * @param errorMessage the errorMessage
     */
    public final void deliverError(final String errorMessage) {
        // The error bundle holds only the success flag and the message, with no type, step or
        // correlation id.
        final Bundle mErrorBundle = new Bundle();
        mErrorBundle.putBoolean("success", false);
        mErrorBundle.putString("errorMessage", errorMessage);
        navigator.showFragment(dstFragmentTag, mErrorBundle);
    }

    @Override
    public String getHeaderTitle() {
        // dstFragmentTag must already be set, because equals is called on it directly.
        if(dstFragmentTag.equals("PreLoginFragment")){
            return null;
        }
        return getString(R.string.security_code);
    }


    /**
     * Inner task, so it uses the fragment's activity and its deliverSuccess and deliverError
     * methods.
     */
    public class CredentialsValidationTask extends BankingAsyncTask {

        public SecurityCredentials credentials;

        /**
         * Creates a new instance of the GetCredentialValidationAsyncTask class
         *
         * @param credentials the credentials
         */
        public CredentialsValidationTask(SecurityCredentials credentials) {
            super(getSlidingActivity());
            this.credentials = credentials;
        }

        @Override
        public CredentialValidationResponse doInBackground(Object[] objects) {
            CredentialValidationResponse credentialValidationResult = null;
            try {
                Logger.info("GetCredentialValidationAsyncTask", "doInBackground will call getCredentialValidation...");
                credentialValidationResult = getSlidingActivity().getApplicationManager().getTargetInfrastructure()
                        .getCredentialValidation(getActivity(), credentials);
            } catch (Exception ex) {
                Logger.info("GetCredentialValidationAsyncTask", "doInBackground Error getting credential validation", ex);
            }
            return credentialValidationResult;
        }

        @Override
        public void onPostExecute(Object credentialValidationResult) {
            // Delivers success only when the response is successful and its IsValid field is true;
            // every other outcome delivers the response's error message, or the generic error
            // string when none is given.
            CredentialValidationResponse response = (CredentialValidationResponse) credentialValidationResult;
            super.onPostExecute(response);
            boolean success = Utils.isSuccessful(response);
            final String message = Utils.getErrorMessage(response,
                    getString(R.string.operationGenericError));

            Logger.info("GetCredentialValidationAsyncTask", "onPostExecute credential validation done result success=%s message=%s", success, message);

            // Credential validation result
            if (success) {
                Object isValid = response.fields.get("IsValid");
                // A String IsValid is replaced by the value putBooleanAndParse returns, and that
                // value is then cast to Boolean on the next check.
                if (isValid instanceof String) {
                    LinkedHashMap<String, Object> values = response.fields;
                    String isValidText = (String) isValid;
                    isValid = GeneralUtils.putBooleanAndParse(isValidText, values, "IsValid", isValidText);
                }
                if ((Boolean) isValid) {
                    // The typed credential value is preferred; the token card suffix is used only
                    // when that value is null.
                    String token = credentials.getCredentialValue();
                    if (token == null) {
                        token = credentials.getTokenCardSuffix();
                    }

                    deliverSuccess(token);
                    return;
                }
            }
            // Reached when the call fails or IsValid is false.
            deliverError(message);
        }
    }


    /**
     * Creates a new CredentialsFragment instance with the given parameters
     *
     * @param reqCredsIndexes       the requested credentials indexes
     * @param reqCredentialsType    the requested credentials type
     * @param jumpFragmentTag       the destination fragment tag
     *                              required credentials are received
     * @param buttonLabel           the button label
     * @return the credentials fragment
     */
    public static CredentialsFragment newInstance3(String[] reqCredsIndexes, String reqCredentialsType, String jumpFragmentTag, String buttonLabel) {
        // Builds the fragment with no phone number and no retry input.
        CredentialsFragment fragment = new CredentialsFragment();
        newInstanceWithArgs(fragment, reqCredsIndexes, reqCredentialsType, jumpFragmentTag, buttonLabel, null, null);
        return fragment;
    }


    /**
     * Sets the button enabled state to the given value
     *
     * @param enabled true to enable the button, false otherwise
     */
    public void setSubmitEnabled(boolean enabled) {
        setButtonEnabled(enabled);
    }

    /**
     * Writes the three keys under the same names that restoreArguments reads; the caller supplies
     * and owns the Bundle.
     */
    public static void putArgs(String[] reqCredsIndexes, String reqCredentialsType, String jumpFragmentTag,
                                Bundle args) {
        args.putStringArray("credentialsIndexes", reqCredsIndexes);
        args.putString("credentialsType", reqCredentialsType);
        args.putString("dstFragmentTag", jumpFragmentTag);
    }

    /**
     * Creates a new CredentialsFragment instance with the given parameters, and always awaiting for the result,
     * results are sent either by success or error
     *
     * @param reqCredsIndexes       the requested credentials indexes
     * @param reqCredentialsType    the requested credentials type
     * @param jumpFragmentTag       the destination fragment tag, where the bundle
     *                              with credentials and success is sent to, always to be expected
     * @param buttonLabel           the button label
     * @param phoneNumber           the phone number
     * @param retryInput            the input to retry, if any
     * @return the credentials fragment
     */
    public static <F extends CredentialsFragment> F newInstanceWithArgs(F fragment, String[] reqCredsIndexes, String reqCredentialsType, String jumpFragmentTag,
                                                                        String buttonLabel, String phoneNumber, CredentialMessageInput retryInput) {
        // The 2 is only an initial capacity; the Bundle grows to hold all keys.
        final Bundle args = new Bundle(2);

        // Type, destination tag and phone number are always written, even when null.
        args.putString("credentialsType", reqCredentialsType);
        args.putString("dstFragmentTag", jumpFragmentTag);
        args.putString("arg_phone_Number", phoneNumber);
        
        // The optional keys are written only when non-null, so restoreArguments keeps the field's
        // current value for retryInput.
        if (retryInput != null) {
            args.putSerializable("arg_imput_to_retry", retryInput );
        }

        if (reqCredsIndexes != null) {
            args.putStringArray("credentialsIndexes", reqCredsIndexes);
        }

        if (buttonLabel != null) {
            args.putString("buttonLabel", buttonLabel);
        }

        fragment.setArguments(args);
        return fragment;
    }


    public void setButtonEnabled(boolean enable) {
        Button buttonView = getSubmitButton();
        if (buttonView != null) {
            buttonView.setEnabled(enable);
        }
    }

    @Override
    public boolean shouldGetData(View rootView) {
        this.rootView = rootView;
        this.messageView = (TextView) rootView.findViewById(R.id.CredentialsMsgTxtView);
        this.tableView = rootView.findViewById(R.id.CredentialsTable);
        this.tokenInput = (EditText) rootView.findViewById(R.id.CredentialsToken);
        this.smsInput = (EditText) rootView.findViewById(R.id.CredentialsSMS);
        this.fullPasswordInput = (EditText) rootView.findViewById(R.id.CredentialsFullPassword);
        this.strongAuthDescView = (TextView) rootView.findViewById(R.id.CredentialsStrongAuthDescTxtView);
        this.submitButton = (Button) rootView.findViewById(R.id.ButtonCenter);

        // updateUI hides the button again; the SMS layout or setupInputField makes it visible once more.
        setButtonVisibility(View.VISIBLE);

        // Respect buttonLabel if set
        buttonLabel = (buttonLabel == null || buttonLabel.isEmpty()) ? getString(R.string.confirm) : buttonLabel;
        // The label chosen just above, the confirm string when the field is null or empty, is
        // stored back in buttonLabel so saveState keeps it.
        setButtonText(buttonLabel);

        // Shows the layout for the current type, with no error message.
        updateUI(null);

        Logger.debug(TAG, "createUI done");
        return false;
    }

    public void setButtonText(String buttonText) {
        Button buttonView = getSubmitButton();
        if (buttonView != null) {
            buttonView.setText(buttonText);
        }
    }

    /**
     * Shows the password layout
     * @param reqCredsIndexes the requested password digit positions
     * @param showSoftKeyboard true to show the soft keyboard on the first digit
     */
    public void showPasswordLayout(String[] reqCredsIndexes, final boolean showSoftKeyboard) {
        // Builds one label column and one digit field per requested position, then wires the
        // fields so that input moves between them and the digits are sent once they are all
        // filled. reqCredsIndexes must not be null.
        Logger.debug(TAG, "setPasswordLayout starting");

        Activity activity = getActivity();
        final LayoutInflater layoutInflater = activity.getLayoutInflater();

        GuiUtils.setHtmlFormattedText(messageView, R.string.credentialsMsg);
        // The PreRegisterFragment destination gets grey title and label colours.
        if(dstFragmentTag.equals("PreRegisterFragment")){
            messageView.setTextColor(ColorResolver.getColor(getActivity(),R.color.credentials_title_grey));
        }

        tableView.setVisibility(View.VISIBLE);

        final TableRow tableRowLabels = (TableRow) tableView.findViewById(R.id.CredentialsTableRowLabels);
        final TableRow tableRowValues = (TableRow) tableView.findViewById(R.id.CredentialsTableRowValues);

        // First, remove both rows to prevent garbage from existing
        tableRowLabels.removeAllViews();
        tableRowValues.removeAllViews();

        // Now iterate through the indexes
        for (int i = 0; i < reqCredsIndexes.length; ++i) {
            // For n positions the values row ends up with 2n-1 children, for example 3 positions
            // give digits at 0, 2 and 4 with spaces at 1 and 3.
            final String label = reqCredsIndexes[i];
            final TextView labelView = (TextView) layoutInflater.inflate(R.layout.credentials_label, tableRowLabels, false);
            final View inputField = layoutInflater.inflate(R.layout.digit_credential, tableRowValues, false);
            if(dstFragmentTag.equals("PreRegisterFragment")){
                labelView.setTextColor(ColorResolver.getColor(getActivity(), R.color.grey));
            }

            labelView.setText(label);
            tableRowLabels.addView(labelView);
            tableRowValues.addView(inputField);

            // Pad every label with empty horizontal space (except the last one)
            if (i < reqCredsIndexes.length - 1) {
                final View labelSpaceView = getLayoutInflater().inflate(R.layout.credentials_space, tableRowLabels, false);
                final View inputSpaceView = getLayoutInflater().inflate(R.layout.credentials_space, tableRowValues, false);

                tableRowLabels.addView(labelSpaceView);
                tableRowValues.addView(inputSpaceView);
            }
        }

        // Counts space views too, so 3 digits give 5.
        final int digitChildCount = tableRowValues.getChildCount();
        final InputCallback callback = new InputCallback() {
            // The digits go as soon as every asked position is filled (this layout has no button).
            @Override
            public void dependentCallback(boolean result) {
                // Reads the fields in child order, so the digits follow credentialsIndexes; for
                // example, entering 4, 7 and 1 builds "471" before it is handed to
                // sendEncodedResult.
                if (result) {
                    StringBuilder digits = new StringBuilder();
                    for (int i = 0; i < tableRowValues.getChildCount(); i++) {
                        if (tableRowValues.getChildAt(i) instanceof EditText) {
                            digits.append(((EditText) tableRowValues.getChildAt(i)).getText());
                        }
                    }
                    sendEncodedResult(digits.toString());
                }
            }

            @Override
            public void onEmptyField() {

            }
        };
        // Digit fields sit at every second child, with space views in between
        for (int i = 0; i < digitChildCount; ++i) {
            // Space views are skipped; only the digit fields get listeners.
            if (!(tableRowValues.getChildAt(i) instanceof EditText)) {
                continue;
            }

            // Steps of 2 jump over the space view between digits. With 5 children, index 0 has no
            // previous field and index 4 has no next field, because 4 equals the count minus 1.
            final EditText prevInputField = (i > 0) ? ((EditText) tableRowValues.getChildAt(i - 2)) : null;
            final EditText curInputField = (EditText) tableRowValues.getChildAt(i);
            final EditText nextInputField = (i < (digitChildCount - 1)) ? ((EditText) tableRowValues.getChildAt(i + 2)) : null;

            // The callback gets the current field, its child index and the previous field; the
            // cast on the next line needs the digit layout's root to be a BankingCmcEditText.
            CmcInputCallback semaphore = new CmcInputCallback(curInputField, i, prevInputField);
            ((BankingCmcEditText) curInputField).setCmcInsertedCallback(semaphore);

            // Every digit field shares the one callback above, along with the row, its own index
            // and the next field.
            curInputField.addTextChangedListener(new DigitTextWatcher(callback,digitChildCount, tableRowValues, i, nextInputField, curInputField));

            curInputField.setOnFocusChangeListener(new TextFieldFocusListener(i, digitChildCount, tableRowValues));
        }

        // Covers space views as well as digit fields.
        for (int i = 0; i < tableRowValues.getChildCount(); ++i) {

            View v = tableRowValues.getChildAt(i);
            int oldColor = activity.getResources().getColor(R.color.normalGrey);

            // Applies a background change between the default color and the focused color on each field
            GuiUtils.bindFocusBorderColor(getSlidingActivity(), v, oldColor);
        }

        if (showSoftKeyboard) {
            Logger.info(TAG, "setPasswordLayout calling showSoftKeyboard");
            // Child 0 is always the first digit field, since spaces only follow digits.
            GuiUtils.showSoftKeyboard(tableRowValues.getChildAt(0));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.screen_credentials;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    public final void setupInputField(EditText fullPasswordInput, int challMinSize, int challMaxSize, Boolean gray) {
        // The parameter shadows the field of the same name; the token screen also passes its field
        // through here. Each call adds another LengthTextWatcher, which receives this fragment and
        // the length limits.
        fullPasswordInput.setVisibility(View.VISIBLE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if(gray) {
                // The grey background is set only when gray is true and the device runs API 16 or
                // later.
                fullPasswordInput.setBackground(ColorResolver.getDrawable(getContext(), R.drawable.rect_grey_background));
            }
        }
        setButtonVisibility(View.VISIBLE);
        fullPasswordInput.addTextChangedListener(new LengthTextWatcher(this, fullPasswordInput, challMinSize, challMaxSize));
        Logger.debug(TAG, "setInputAndButton calling showSoftKeyboard");
        GuiUtils.showSoftKeyboard(fullPasswordInput);
    }

    public void sendEncodedResult(String txtViewResult) {
        // Joins the typed digits with dashes before they are delivered as the success credential.
        deliverSuccess(StringUtils.joinCharsWithDashes(txtViewResult));
    }


    public View.OnClickListener createSubmitListener(final String credentialsValue) {
        // The value is captured when the listener is built, which is why the SMS listener is
        // rebuilt on every text change.
        return new ActivityClickListener(getActivity()) {
            @Override
            public void onClickAction() {
                Logger.info(TAG, "setInputAndButton-buttonView-onClick hasMoreCred=%s", hasMoreCredentials);
                if (hasMoreCredentials) {
                    // Only the type, value and correlation id are filled in; the other two
                    // arguments are null.
                    final SecurityCredentials credentials = new SecurityCredentials(credentialsType, credentialsValue, null, transactionCorrelationId, null);
                    // this task validates the credentials and delivers either success or error

                    CredentialsValidationTask asyncTask = new CredentialsValidationTask(credentials);

                    // The task reads nothing from its arguments, so an empty array is passed.
                    asyncTask.execute(new String[0]);
                } else {
                    deliverSuccess(credentialsValue);
                }
            }
        };
    }

    public void setSubmitListener(View.OnClickListener listener) {
        Button buttonView = getSubmitButton();
        if (buttonView != null) {
            // Replaces any earlier listener, so only the most recently built value is ever
            // submitted.
            buttonView.setOnClickListener(listener);
        }
    }

}
