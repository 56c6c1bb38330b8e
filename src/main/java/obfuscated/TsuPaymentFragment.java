package obfuscated;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;
import wit.android.bcpBankingApp.ui.views.MonthYearDatePicker;

/**
 * Payment screen for TSU. The confirm button is enabled only for a complete draft, the payment
 * window comes from the selected month, and a confirmation outside that window has to pass a
 * warning before it continues.
 */
public class TsuPaymentFragment extends BaseFragment3 implements FragmentTitleProvider {

    public static final String TAG = TsuPaymentFragment.class.getSimpleName();

    /**
     * The widget where period information is shown
     */
    public TextView periodInfoView;

    /**
     * The widget where errors about the employer number are shown
     */
    public TextView invalidNifView;


    /**
     * The start day of the month to pay
     */
    public Date selectedStartDate;

    /**
     * First day of the month to pay on which the user is allowed to perform a payment
     */
    public int firstPayableDay;

    /**
     * Last day of the month to pay on which the user is allowed to perform a payment
     */
    public int lastPayableDay;

    /**
     * List with the holidays.
     */
    public ArrayList<Date> holidays;

    @Override
    public void showHeader() {

        // While busy, the logged-in header is shown with the screen title instead of the default
        // header.
        if (isBusy){
            
            Bundle args = new Bundle();
            args.putInt("reqType", 2);
            args.putString("headerTitle", getHeaderTitle());
            getNavigator().showFragment("LoggedInHeaderFragment", args);

        } else {
            super.showHeader();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_payment_tsu;
    }

    /**
     * Updates the confirm button, validating the data that was entered. In case some data is
     * missing or invalid the button is disabled.
     */
    @Override
    public void updateConfirmButton() {

        //confirm button should always be visible
        final View confirmButtonView = rootView.findViewById(R.id.ButtonCenter);
        // The button stays visible in every state; only its enabled state follows the draft's
        // validity.
        confirmButtonView.setVisibility(View.VISIBLE);
        ((Button)confirmButtonView).setText(R.string.confirm);

        //reference
        final boolean isPaymentReferenceValid = hasValidReference();

        //employer number
        final String nif = draft != null ? draft.nif : null;
        // A NIF counts only if it passes validateNif and does not start with '7'. The focus
        // listener in setupNifField applies the same rule.
        final boolean isNifValid =
                nif != null &&
                GeneralUtils.validateNif(nif, getContext()) == NifStatus.VALID &&
                nif.charAt(0) != '7';

        // Confirm stays disabled until a draft exists with an account, a month to pay, a
        // beneficiary, a non-zero amount and a valid NIF. The holidays list must also hold
        // entries, so a failed holiday load keeps the button disabled.
        if(draft == null || draft.account == null ||draft.monthToPay == null || Utils.isListEmpty(holidays) ||
                (draft.amount == null || draft.amount == 0d) || !isNifValid || draft.associatedContact == null){

            //show some info in the log
            if(draft == null) {
                Logger2.log(TAG, "formatConfirmButton missing data: draft is null");
            }
            else {

                Logger2.log(TAG, "formatConfirmButton missing data: draft acc=%s NIF=%s (valid=%s) amount=%s monthToPay=%s", draft.account, draft.nif, draft.reference, isPaymentReferenceValid, draft.amount, draft.monthToPay);
            }

            //set the button state to disabled because data is missing or invalid
            confirmButtonView.setEnabled(false);

        } else {

            //draft is complete and all of its data is ok so we enable the button that will let the user confirm the payment operation
            confirmButtonView.setEnabled(true);

            //show some info in the log
            Logger2.log(TAG, "formatConfirmButton all data is ok: draft acc=%s NIF=%s (valid=%s) ref=(%s) amount=%s monthToPay=%s", draft.account, draft.nif,draft.reference, isPaymentReferenceValid, draft.amount, draft.monthToPay);

            //set the click listener
            confirmButtonView.setOnClickListener(new ActivityClickListener(getActivity()) {

                @Override
                public void onClick(final View v) {

                    super.onClick(v);

                    //show some info in the log
                    Logger2.log(TAG, "formatConfirmButton user clicked to confirm the payment operation");
                    // Each click starts a new validation task with the current draft; the result
                    // arrives in onPostExecute.
                    new PaymentValidationTask(draft).execute(new Void[0]);
                }
            });
        }
    }

    /**
     * Sets the transaction data values from the payment configuration
     */
    @Override
    public void resetSelection() {

        if(paymentConfiguration != null) {

            //get the ids of the transaction data labels
            final Short priceLabelId = new Short(getText(R.string.transactionDataTransactionPriceLabelId).toString());
            final Short requestTypeLabelId = new Short(getText(R.string.transactionDataRequestTypeLabelId).toString());
            final Short entityLabelId = new Short(getText(R.string.transactionDataEntityLabelId).toString());

            // The scan only runs when the price description or the request type is still unset.
            // The entity alone does not trigger it.
            if(getDisclaimer() == null || getRequestTypeId() == null) {

                for(InputFieldLabel transactionData : paymentConfiguration.getLabels()) {

                    if(transactionData.getLabelId().intValue() == priceLabelId.intValue()) {

                        //use the description of the current locale
                        if(transactionData.getMessages() != null)
                        for(BeneficiaryDetail description : transactionData.getMessages()) {
                            // Locale.equals needs language, country and variant to match exactly,
                            // so a language-only description does not match a device locale that
                            // has a country.
                            if(Locale.getDefault().equals(description.getLocale())) {
                                setDisclaimer(description.getValue());
                                break;
                            }
                        }

                        //otherwise use the first description
                        if(getDisclaimer() == null && transactionData.getMessages() != null && transactionData.getMessages().length > 0) {
                            setDisclaimer(transactionData.getMessages()[0].getValue());
                        }
                    }
                    else if(transactionData.getLabelId().intValue() == requestTypeLabelId.intValue()) {
                        setRequestTypeId(new Short(transactionData.getLabelValue()));
                    }
                    else if(transactionData.getLabelId().intValue() == entityLabelId.intValue()) {
                        setEntity(transactionData.getLabelValue());
                    }

                    //stop when all values are set
                    if(getDisclaimer() != null && getRequestTypeId() != null && getEntityId() != null) {
                        break;
                    }
                }
            }

            // The configuration is applied even when every transaction data value was already set.
            applyConfiguration(paymentConfiguration);
        }

        //default entity
        if(getEntityId() == null) {
            // The entity falls back to "0" when the configuration is null or has no entity entry.
            setEntity("0");
        }
    }

    @Override
    public boolean hasSavedData(Bundle savedInstanceState) {
        // A draft counts as present only if the saved bundle holds a "paymentDraft" entry.
        return (savedInstanceState != null && savedInstanceState.getSerializable("paymentDraft") != null);
    }

    @Override
    public int getOperationType() {
        return 0;
    }

    /**
     * Sets the available defaults
     */
    @Override
    public void loadDefaults() {

        //get the application manager
        ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();
        CacheManager internalCache = applicationManager.getCacheManager();
        TransConfigDescsTable configs = internalCache.getTransConfigDescsTable();

        //set the payments configuration
        this.paymentConfiguration = configs.getTransactionConfiguration(getResources().getInteger(R.integer.paymentsTsuTransID),
                getResources().getInteger(R.integer.paymentsTsuSubTransID));
    }

    @Override
    public void restoreArguments(final Bundle savedInstanceState){

        if(savedInstanceState == null){
            return;
        }

        //check if we were returned from another fragment
        Bundle ocrReading = savedInstanceState.getBundle("ocrReading");
        // When the saved state carries an "ocrReading" bundle, the screen navigates back instead
        // of restoring its state.
        if(ocrReading != null){

            //go back from this fragment
            getSlidingActivity().getFragmentNavigator().onBackPressed();
        }
        else {

            super.restoreArguments(savedInstanceState);
        }
    }

    @Override
    public void restoreInstanceState(final Bundle savedInstanceState) {

        //call super
        super.restoreInstanceState(savedInstanceState);
    }

    @Override
    public void saveState(Bundle outState) {

        //call super
        super.saveState(outState);

        //show some info in the log
        Logger2.debug(TAG, "saveInstanceState outState=%s", outState);
    }

    /**
     * Sets up the beneficiary field and the list of beneficiaries the user can choose from
     */
    public void setupBeneficiary(){

        //get references to needed ui
        final View beneficiaryView = rootView.findViewById(R.id.paymBeneficiary);
        final TextView valueView = (TextView) beneficiaryView.findViewById(R.id.textHintValue);
        final TextView hintTextView = (TextView) beneficiaryView.findViewById(R.id.textHintText);
        final ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();

        //get values
        final String beneficiaryLabel = getString(R.string.paymentsTsuBeneficiary);

        //set the text color to grey
        valueView.setTextColor(getResources().getColor(R.color.grey));
        valueView.setText(beneficiaryLabel);

        //get references to needed ui
        final View blurView = rootView.findViewById(R.id.blurView);
        final View layoutContent = rootView.findViewById(R.id.paymOpsBeneficiaryListViewHeader);
        final ImageView closeButton = (ImageView) layoutContent.findViewById(R.id.headerImage);
        final TextView headerText = (TextView) layoutContent.findViewById(R.id.headerText);
        final View listLayout = rootView.findViewById(R.id.paymOpsBeneficiaryListViewLayout);
        final ListView beneficiaryList = (ListView) rootView.findViewById(R.id.paymOpsBeneficiaryListView);

        //set the header text
        GuiUtils.setTextView(headerText, beneficiaryLabel);

        //set the header colors
        headerText.setTextColor(applicationManager.getMainColor());
        closeButton.setColorFilter(applicationManager.getSecondaryColor());


        //set on click listener to the image view in order to make the list view close
        closeButton.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {

            @Override
            public void onClick(final View v){

                //do super
                super.onClick(v);

                //show some info in the log
                Logger2.log(TAG, "onClick user clicked on Close. Hiding beneficiaries list.");

                //check if it's visible
                if(listLayout.getVisibility() == View.VISIBLE){

                    //animate will hide and collapse the beneficiary list
                    ViewAnimations.hideAndCollapse(listLayout, blurView);
                }
            }
        });

        //set click listener to the beneficiary ui
        beneficiaryView.setOnClickListener(new ActivityClickListener(getSlidingActivity()){

            @Override
            public void onClick(View v) {

                //do super
                super.onClick(v);

                //show some info in the log
                Logger2.log(TAG, "onClick user clicked to see the beneficiaries list.");

                //set the list view visible
                beneficiaryList.setVisibility(View.VISIBLE);

                //show the blur effect
                GuiUtils.applyBlurWindow(getSlidingActivity(), rootView, false, blurView);

                // Slide up animation
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                        //show list layout
                        listLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                };
                ViewAnimations.slideUpFromBottom(listLayout, getSlidingActivity(), animationListener);
            }
        });

        //create the beneficiary list
        final ArrayList<Beneficiary> beneficiaryArrayList = new ArrayList<Beneficiary>();
        // Beneficiaries come only from box elements of type "options". Each item's value becomes
        // the id and its name becomes the display name.
        if(paymentConfiguration != null) {
            final AccountSummary[] boxElements = paymentConfiguration.getBoxElements();

            //check if the box elements are valid
            if(!Utils.isArrayEmpty(boxElements)){

                //foreach box element
                for(AccountSummary boxElement : boxElements){

                    //check if the box element is valid
                    if(!StringUtils.isNullOrEmpty(boxElement.getType()) && boxElement.getType().equals("options")){

                        //get the box items
                        final BoxItem[] boxItems = boxElement.getBoxItems();
                        if(!Utils.isArrayEmpty(boxItems)){

                            //foreach box item add a beneficiary to the list
                            for(BoxItem item : boxItems){

                                // The builder may run with a null config or with no "options"
                                // items. In that case the list stays empty and no adapter or
                                // default is set.
                                Beneficiary beneficiary = new Beneficiary();
                                beneficiary.setBeneficiaryId(item.getValue());
                                beneficiary.setBeneficiaryName(item.getName());

                                //add to array
                                beneficiaryArrayList.add(beneficiary);
                            }
                        }
                    }
                }
            }
        }

        //check if the beneficiary array is valid
        if(!Utils.isListEmpty(beneficiaryArrayList)){

            //listen for the beneficiary click
            ActionItemAdapter.OnItemClickListener onItemClickListener = new ActionItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View clickedView, Object item) {

                    //get reference to the selected beneficiary
                    final Beneficiary beneficiary = (Beneficiary)item;

                    //set the default hint
                    GuiUtils.setTextView(hintTextView, beneficiaryLabel);

                    //update ui
                    valueView.setText(beneficiary.getBeneficiaryName());
                    valueView.setTextColor(ResourceUtils.getColor(getContext(), R.color.black));

                    //set to the draft
                    draft.associatedContact = beneficiary;

                    //check if the beneficiaries are being shown
                    if(listLayout.getVisibility() == View.VISIBLE){

                        //hide beneficiary list
                        ViewAnimations.hideAndCollapse(listLayout, blurView);
                    }

                    //update the confirm button
                    updateConfirmButton();
                }
            };

            //create adapter
            ActionItemAdapter optionsAdapter = new ActionItemAdapter(getSlidingActivity(), beneficiaryArrayList, 8, onItemClickListener);

            //set the list adapter
            beneficiaryList.setAdapter(optionsAdapter);
            // Dividers are removed so the options adapter's rows draw without separators.
            beneficiaryList.setDivider(null);
            beneficiaryList.setDividerHeight(0);

            //search for the continente beneficiary
            for(Beneficiary beneficiary : beneficiaryArrayList) {

                //check if this is the initial option
                if("IGFSSContinente".equals(beneficiary.getBeneficiaryId())){

                    //select the default beneficiary
                    onItemClickListener.onItemClick(null, beneficiary);
                    break;
                }
            }
        }
    }


    /**
     * A tap on the blur closes the beneficiary list, but only when both the blur and the list are
     * visible.
     */
    public final void setupBeneficiaryBlurClose() {

        final View blurView = rootView.findViewById(R.id.blurView);
        final View listLayout = rootView.findViewById(R.id.paymOpsBeneficiaryListViewLayout);

        //blur and list view onclick
        blurView.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {
            @Override
            public void onClick(View v) {

                //check if the blur view is visible
                if(blurView.getVisibility() == View.VISIBLE && listLayout.getVisibility() == View.VISIBLE){

                    //animate will hide and collapse the beneficiary list
                    ViewAnimations.hideAndCollapse(listLayout, blurView);
                }

                // super.onClick runs after the collapse here, while the other listeners call it
                // first.
                super.onClick(v);
            }
        });
    }

    /**
     * Sets up the month year picker where the user selects the month to pay
     */
    public void setupMonthPicker() {

        //get references to needed ui elements
        final View monthToPayLayout = rootView.findViewById(R.id.paymMonth);
        final TextView selectedMonthView = (TextView)monthToPayLayout.findViewById(R.id.textHintValue);
        final TextView hintTextView = (TextView) monthToPayLayout.findViewById(R.id.textHintText);
        final MonthYearDatePicker picker = (MonthYearDatePicker)rootView.findViewById(R.id.MonthToPayDatePicker);
        final ImageView imageView = (ImageView)monthToPayLayout.findViewById(R.id.editableTextHintImageView);

        //change layout of calendar image
        LinearLayout.LayoutParams newLayout = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        newLayout.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        newLayout.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(newLayout);
        imageView.setBackground(null);
        imageView.setImageResource(R.drawable.input_date);

        //update the start date in the ui
        updateSelectedStartDate(hintTextView, selectedMonthView);

        //listen for a change in the picker
        picker.setListener(new MonthYearDatePicker.DateChangedListener() {
            @Override
            public void onDateChanged(int selectedMonth, int selectedYear){

                //show some info in the log
                Logger2.debug(TAG, "formatMonthToPay onDateChanged " + selectedMonth + "/" + selectedYear);

                //build date
                Calendar c = Calendar.getInstance();
                // The picker supplies only month and year. The day is today's day of the month.
                final int sourceFormDay = c.get(Calendar.DAY_OF_MONTH);
                final Date d = DataProvider.buildDate(selectedYear, selectedMonth, sourceFormDay);

                //set the constructed date
                selectedStartDate = d;

                //update the selected date in ui
                updateSelectedStartDate(hintTextView, selectedMonthView);
            }
        });

        //add click listener to the month view so we can show the picker
        monthToPayLayout.setOnClickListener(new ActivityClickListener(getActivity()){
            @Override
            public void onClick(final View v) {

                super.onClick(v);

                //check if the date picker is invisible
                if(picker.getVisibility() == View.VISIBLE){

                    //show some info in the log
                    Logger2.debug(TAG, "formatMonthToPay onClick Date Picker visible, hiding");

                    picker.setVisibility(View.GONE);
                }
                else {

                    //show some info in the log
                    Logger2.debug(TAG, "formatMonthToPay onClick Date Picker invisible, showing");

                    // Opening the picker selects its current month right away, so the draft gets a
                    // month to pay even if the user never changes the picker.
                    picker.setVisibility(View.VISIBLE);

                    //build date
                    Calendar c = Calendar.getInstance();
                    final int sourceFormDay = c.get(Calendar.DAY_OF_MONTH);
                    final Date d = DataProvider.buildDate(picker.secondaryValue, picker.selectedValue, sourceFormDay);

                    //set the constructed date
                    selectedStartDate = d;

                    //update the selected date in ui
                    updateSelectedStartDate(hintTextView, selectedMonthView);
                }
            }
        });
    }

    /**
     * Sets up the NIF field where the user enters the tax identification number
     */
    public void setupNifField(){

        //get references to needed UI
        final LinearLayout layoutContent = (LinearLayout)rootView.findViewById(R.id.paymNif);
        final EditText paymNifEditText = (EditText)layoutContent.findViewById(R.id.editableTextHintValue);

        //get hint from resources
        final String hint = getString(R.string.paymentsTsuNif);

        //get maximum length allowed
        final int maximumLength = getResources().getInteger(R.integer.paymentsNIFSize);

        // The NIF field accepts numeric input only, limited to paymentsNIFSize characters.
        GuiUtils.setupEditableFieldWithFocus(getSlidingActivity(), "editableNumeric", layoutContent, hint, maximumLength, new AmountChangeListener() {
            @Override
            public void onValueChanged(String newVal) {

                //show some info in the log
                Logger2.debug(TAG, "onValueChanged NIF changed to newVal=%s", newVal);

                //replace the spaces from text
                String validString;
                // Spaces are removed before the value is stored. Empty input is stored as null, so
                // the confirm check treats it as missing.
                if(!StringUtils.isNullOrEmpty(newVal)) {
                    validString = newVal.replace(" ", "");
                }
                else {

                    validString = null;
                }

                //set value to the draft
                draft.nif = validString;

                //update the confirm button
                updateConfirmButton();
            }

            @Override
            public void onClearText() {

                //show some info in the log
                Logger2.debug(TAG, "onClearText setting NIF to empty string");
            }
        }, this, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                //check if we have the focus
                if(hasFocus){

                    //hide the invalid employer number
                    invalidNifView.setVisibility(View.GONE);
                }
                else {

                    //check if the draft is valid
                    final String nif = draft.nif;
                    // On focus loss the error is updated only for a non-empty NIF; an empty field
                    // keeps the message as it was.
                    if(nif != null && nif.length() > 0){

                        //check if the NIF is valid
                        if(GeneralUtils.validateNif(nif, getContext()) != NifStatus.VALID || nif.charAt(0) == '7'){

                            //show the invalid employer number
                            invalidNifView.setVisibility(View.VISIBLE);
                        }
                        else {

                            //hide the invalid employer number
                            invalidNifView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        //fill the field from the draft
        if(isEditingDraft){

            //set value
            paymNifEditText.setText(String.valueOf(draft.entityCode));
        }
    }

    /**
     * Sets the color of the section titles
     */
    public void setupSectionTitles(){

        //get references to ui
        final TextView srcAccSectionView = (TextView)rootView.findViewById(R.id.paymSrcAccSection);
        final TextView benefDetSectionView = (TextView)rootView.findViewById(R.id.paymBenefDetSection);

        //set colors
        GuiUtils.setPrimaryTextColor(srcAccSectionView);
        GuiUtils.setPrimaryTextColor(benefDetSectionView);
    }

    /**
     * Repeats the setup done in createUi. setOnClickListener replaces the earlier listeners, and
     * the default beneficiary is selected again.
     */
    @Override
    public void updateUI(final String previousUserData) {

        //call super
        super.updateUI(previousUserData);

        //show header
        showHeader();

        //set the info button
        final View infoImageView = rootView.findViewById(R.id.paymentTsuTooltipImageView);
        infoImageView.setOnClickListener(new TooltipClickListener(this, getActivity()));

        //update source account
        setupSourceAccount();
        setupBeneficiary();
        setupMonthPicker();
        setupNifField();
        setupAmount();

        //modify confirm button
        updateConfirmButton();

        //setup the account selector that should be after everything
        setupSourceAccount();
        setupBeneficiaryBlurClose();
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.operationsPayTSU);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * Gets the array of holidays
     * @return The error message, if any.
     */
    @Override
    public String loadData() {

        //call super
        String superMsg = super.loadData();

        //try to retrieve the holidays
        HolidayRecord[] holidaysArray = null;
        // On any exception the error is logged. holidays keeps its previous value and, when super
        // gave no message, the generic error message is returned.
        try {

            //get the application manager
            final ApplicationManager applicationManager = ApplicationManager.instance;
            final CommsManager server = applicationManager.getTargetInfrastructure();

            GetListaFeriadosOutput serverResponse = server.getHolidayList(getActivity());

            //check if the response is valid
            if(Utils.isResponseValid(serverResponse) && !Utils.isArrayEmpty((holidaysArray = (HolidayRecord[]) serverResponse.fields.get("listOfFeriados")))){
                holidays = new ArrayList<>();
                for(final XmlRecord record : holidaysArray){
                    // Only records whose isEuro flag is true are added as holidays.
                    if(AppUtils.getBooleanValue(record.fields, "isEuro")){
                        holidays.add(DataProvider.parseDate((String) record.fields.get("Data")));
                    }
                }
            }
            else {

                //check if we do not have a message
                if(StringUtils.isNullOrEmpty(superMsg)){

                    //set the msg that will be returned
                    superMsg = Utils.getErrorMessage(serverResponse, getString(R.string.error_generic));
                }
            }
        }
        catch (Exception e) {

            //show some info in the log
            Logger2.log(TAG, "getData error retrieving array of holidays from server", e);

            //check if we do not have a message
            if(StringUtils.isNullOrEmpty(superMsg)){
                superMsg = getString(R.string.error_generic);
            }
        }

        //return the msg
        return superMsg;
    }

    @Override public boolean shouldGetData(final View rootView) {

        //set this fragment payment type
        paymentType = "TSU Payment";

        //call super
        super.shouldGetData(rootView);

        //get reference to the views
        periodInfoView = (TextView) rootView.findViewById(R.id.paymentTsuPeriodInfoTextView);
        invalidNifView = (TextView) rootView.findViewById(R.id.paymentTsuInvalidNifTextView);

        //update the section titles
        setupSectionTitles();

        //set the info button
        final View infoImageView = this.rootView.findViewById(R.id.paymentTsuTooltipImageView);
        infoImageView.setOnClickListener(new TooltipClickListener(this, getActivity()));

        //update source account
        setupSourceAccount();
        setupBeneficiary();
        setupMonthPicker();
        setupNifField();
        setupAmount();
        updateConfirmButton();

        //setup the account selector that should be after everything
        setupSourceAccount();
        setupBeneficiaryBlurClose();

        //set the sections view
        setupSections(this.rootView);

        return true;
    }

    /**
     * Reacts to finishing done in the one of the multiple fields using the keyboard.
     */
    @Override
    public void onEditComplete(int fieldId) {

        //if the NIF field is done, clear its focus, otherwise pass the focus to the amount
        View nifHint = rootView.findViewById(R.id.paymNif);
        View paymAmount = rootView.findViewById(R.id.paymAmount);

        // Done on the NIF field clears its focus. Done on any other field moves focus to the
        // amount, but only when the configuration has no default amounts.
        if (fieldId == nifHint.getId())
        {
            nifHint.clearFocus();
        }
        else
        {
            //pass the focus to amount
            if(Utils.isArrayEmpty(paymentConfiguration.getDefaultAmounts())){

                paymAmount.requestFocus();
            }
        }
    }

    /**
     * Shows the selected month to pay and the resulting payment period.
     * @param startDateHintView The hint of the month to pay field
     * @param startDateStrVal The view showing the selected month
     */
    public final void updateSelectedStartDate(final TextView startDateHintView, final TextView startDateStrVal){

        // With no month selected, the placeholder text is shown and draft.monthToPay is left
        // unchanged.
        Date selectedDate = selectedStartDate;

        //invalid check
        if(selectedDate == null){

            //show some info in the log
            Logger2.debug(TAG, "updateSelectedStartDate selectedStartDate is null");

            //set the hint (default)
            GuiUtils.setTextView(startDateHintView, "");

            //set the text value (default)
            GuiUtils.setHtmlFormattedText(startDateStrVal, R.string.paymentsTsuMonth);
            startDateStrVal.setTextColor(getResources().getColor(R.color.grey));
        }
        else {

            // The month name is capitalised because "MMMM" can give a lower-case name in some
            // locales, e.g. "março, 2024" becomes "Março, 2024".
            String monthName = StringUtils.formatDate(selectedDate, "MMMM, yyyy");
            //capitalize first letter
            monthName = String.valueOf(monthName.charAt(0)).toUpperCase() + monthName.substring(1);

            //show some info in the log
            GeneralUtils.logDebugConcat("updateSelectedStartDate startDateStrVal=", monthName, TAG);

            //update display
            GuiUtils.setHtmlFormattedText(startDateHintView, R.string.paymentsTsuMonth);
            startDateStrVal.setText(monthName);
            startDateStrVal.setTextColor(getResources().getColor(R.color.black));

            //set the selected date in the draft
            draft.monthToPay = selectedDate;

            //get the 10th and the 20th days of the month after the selected date
            Calendar lastDayOfMonth = Calendar.getInstance();
            Calendar paymentEndDate = Calendar.getInstance();
            lastDayOfMonth.setTime(selectedDate);
            lastDayOfMonth.add(Calendar.MONTH, 1);
            lastDayOfMonth.set(Calendar.DAY_OF_MONTH, 10);
            paymentEndDate.setTime(selectedDate);
            paymentEndDate.add(Calendar.MONTH, 1);
            paymentEndDate.set(Calendar.DAY_OF_MONTH, 20);
            Date firstPayableDate = adjustToBusinessDay(lastDayOfMonth.getTime()); //adjust date if it falls on a weekend or holiday
            Date lastPayableDate = adjustToBusinessDay(paymentEndDate.getTime()); //adjust the end date shown in the UI
            // lastDayOfMonth is reused to read the day of the adjusted start. For example, if the
            // 10th is a Saturday, firstPayableDay becomes 12.
            lastDayOfMonth.setTime(firstPayableDate);
            firstPayableDay = lastDayOfMonth.get(Calendar.DAY_OF_MONTH);
            paymentEndDate.setTime(lastPayableDate);
            lastPayableDay = paymentEndDate.get(Calendar.DAY_OF_MONTH);
            String endDate = DataProvider.formatDisplayDate(lastPayableDate, DataProvider.DISPLAY_FORMAT);
            // The message shows the adjusted first day as a number and the adjusted end as a
            // formatted date.
            String paymentPeriodInfo = getString(R.string.paymentsTsuPaymentPeriod, "" + lastDayOfMonth.get(Calendar.DAY_OF_MONTH), endDate);
            periodInfoView.setVisibility(View.VISIBLE);
            periodInfoView.setText(paymentPeriodInfo);

        }

        //update the confirm button, because we need the date to be able to set it
        updateConfirmButton();
    }

    /**
     * Moves the received date forward when it falls on a weekend or holiday.
     * @param dateToVerify The date that is being verified.
     * @return Date The adjusted date, at the beginning of the day.
     */
    public final Date adjustToBusinessDay(Date dateToVerify)
    {
        // holidays.contains uses Date.equals, which compares milliseconds. The time is truncated
        // to midnight so the date can only match holiday dates that are also at midnight.
        Calendar scanDate = Calendar.getInstance(); //set time to beginning of day as we're just comparing dates
        scanDate.setTime(dateToVerify);
        scanDate.set(Calendar.HOUR_OF_DAY, 0);
        scanDate.set(Calendar.MINUTE, 0);
        scanDate.set(Calendar.SECOND, 0);
        scanDate.set(Calendar.MILLISECOND, 0);

        //if it's saturday add 2 days, if it's sunday or a holiday add 1 day
        if (scanDate.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
        {
            scanDate.add(Calendar.DAY_OF_MONTH, 2);
        }
        else
        if (scanDate.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
        {
            scanDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        else
        if(!Utils.isListEmpty(holidays) && holidays.contains(scanDate.getTime()))
        {
            scanDate.add(Calendar.DAY_OF_MONTH, 1);
        }

        return scanDate.getTime();
    }

    @Override
    public void setAmountEditable(Boolean editable) {

        // The free-text amount field is always shown and the amount selector, if present, is
        // hidden. The image part follows the editable flag.
        final View amountLayout = rootView.findViewById(R.id.paymAmount);
        final View amountSelectorLayout = rootView.findViewById(R.id.paymAmountSelector);
        final View editableLayout = amountLayout.findViewById(R.id.editableTextHintLayout);
        final View imageLayout = amountLayout.findViewById(R.id.editableImageLayout);

        amountLayout.setVisibility(View.VISIBLE);
        if(amountSelectorLayout != null) {
            amountSelectorLayout.setVisibility(View.GONE);
        }

        if(editable){
            imageLayout.setVisibility(View.VISIBLE);
        }
        else {
            imageLayout.setVisibility(View.GONE);
        }

        //get hint from resources
        String hint = getString(R.string.paymentsTsuAmount);

        //get maximum length allowed
        int maximumLength = getResources().getInteger(R.integer.amountMaximumLength);

        //setup amount layout
        GuiUtils.setupEditableField(getSlidingActivity(), "editableAmount", editableLayout, hint, maximumLength, new AmountChangeListener() {
            @Override
            public void onValueChanged(String newVal) {

                //show some info in log
                Logger2.debug(TAG, "onValueChanged amount changed to newVal=%s", newVal);

                // Empty input sets the default amount from resources instead of leaving the amount
                // empty.
                if(StringUtils.isNullOrEmpty(newVal)){

                    setAmount(getString(R.string.paymentsAmountDefault));
                }
                else {

                    setAmount(newVal);
                }
            }

            @Override
            public void onClearText() {

                //show some info in the log
                Logger2.debug(TAG, "onClearText setting amount to empty string");
            }
        });

        //set the hint and clear the text
        GuiUtils.setHintAndEnabled(editableLayout, hint, !editable);
        final EditText amountEditText = (EditText) editableLayout.findViewById(R.id.editableTextHintValue);
        // The text is cleared each time this is called; the amount set in the callback stays as it
        // was.
        amountEditText.setText("");
    }

    @Override
    public void onPaymentValidated(AccountPaymentRequest draft, boolean showErrorDialog) {

        //check if we are paying for the previous month within its payment period
        Calendar monthToPay = Calendar.getInstance();
        Calendar previousMonth = Calendar.getInstance();
        monthToPay.setTime(this.draft.monthToPay);
        previousMonth.add(Calendar.MONTH, -1);
        boolean invalidPeriod = false;
        // The window check applies only when the month to pay is the calendar month before today.
        // Any other month counts as out of period.
        if(monthToPay.get(Calendar.MONTH) == previousMonth.get(Calendar.MONTH) && monthToPay.get(Calendar.YEAR) == previousMonth.get(Calendar.YEAR))
        {
            // Today at midnight, so that holidays.contains can match a holiday date at midnight.
            Calendar scanDate = Calendar.getInstance(); //set time to beginning of day as we're just comparing dates
            scanDate.set(Calendar.HOUR_OF_DAY, 0);
            scanDate.set(Calendar.MINUTE, 0);
            scanDate.set(Calendar.SECOND, 0);
            scanDate.set(Calendar.MILLISECOND, 0);
            int dayOfMonth = scanDate.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = scanDate.get(Calendar.DAY_OF_WEEK);
            boolean isHoliday = !Utils.isListEmpty(holidays) && holidays.contains(scanDate.getTime());

            //make sure that we're not trying to confirm the operation out of period
            if(!isHoliday && dayOfMonth >= firstPayableDay && dayOfMonth <= lastPayableDay && dayOfWeek != Calendar.SATURDAY && dayOfWeek != Calendar.SUNDAY)
            {
                invalidPeriod = false;
            }
            else
            {
                invalidPeriod = true;
            }
        }
        else //the next call will trigger the illegal date dialog
        {
            invalidPeriod = true;
        }
        // Out of period is only a warning. Continue still opens the confirmation screen.
        if(invalidPeriod)
        {
            //warn the user before going on with the payment
            ViewBinder binder = new ViewBinder() {
                @Override
                public void bindView(Bundle args, View view) {

                    //get the fragment navigator
                    FragmentNavigator fragmentNavigator = getSlidingActivity().getFragmentNavigator();

                    //get the payment configuration and draft
                    final TransactionConfiguration paymentConfiguration = TsuPaymentFragment.this.paymentConfiguration;
                    final AccountPaymentRequest draft = TsuPaymentFragment.this.draft;

                    //create the fragment
                    PaymentTsuConfirmDoneFragment paymentFragment = new PaymentTsuConfirmDoneFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("paymentConfiguration", paymentConfiguration);
                    bundle.putSerializable("paymentDraft", draft);
                    paymentFragment.setArguments(bundle);

                    //add the fragment as content
                    fragmentNavigator.addContentFragment(paymentFragment, true);
                }
            };
            // Only Continue has a binder. Cancel passes null, so the user stays on this screen.
            getSlidingActivity().showAlertWithOptions(null, getString(R.string.paymentsTsuIllegalDateAlert), getString(R.string.paymenysTsuAlertContinue), binder, getString(R.string.paymenysTsuAlertCancel), null, null);
        }
        else
        {
            // Same hand-off as the Continue path of the alert: the configuration and the draft go
            // to the confirmation fragment under fixed keys.
            final SlidingMenusActivity activity = getSlidingActivity();
            final FragmentNavigator fragmentNavigator = activity.getFragmentNavigator();
            final TransactionConfiguration paymentConfigurationCopy = paymentConfiguration;
            final AccountPaymentRequest draftCopy = this.draft;
            final PaymentTsuConfirmDoneFragment paymentFragment = new PaymentTsuConfirmDoneFragment();
            final Bundle bundle = new Bundle();
            bundle.putSerializable("paymentConfiguration", paymentConfigurationCopy);
            bundle.putSerializable("paymentDraft", draftCopy);
            paymentFragment.setArguments(bundle);
            fragmentNavigator.addContentFragment(paymentFragment, true);
        }
    }

    /**
     * Shows an alert about the employer NIF.
     * @param fragment The fragment from which this alert is being shown.
     * @param draft The current draft.
     * @param showErrorDialog Passed on to the continue listener.
     */
    public static void showEmployerAlert(final TsuPaymentFragment fragment, final AccountPaymentRequest draft, final boolean showErrorDialog){

        //create the content view
        final LayoutInflater inflater = fragment.getLayoutInflater();
        final TextView contentView = (TextView)inflater.inflate(R.layout.custom_alert_dialog_content, null);

        //create the dialog builder
        final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
        final AlertDialog dialog = builder.create();
        contentView.setText(Html.fromHtml(fragment.getString(R.string.paymentsTsuEmployerAlert)));
        dialog.setView(contentView);
        // The dialog is created before its view and buttons are set, so its content is set through
        // setView on the dialog rather than the builder.
        final EmployerContinueListener continueListener = new EmployerContinueListener(fragment, fragment.getActivity(), draft, showErrorDialog);
        GuiUtils.setDialogButtonsWithCancel(dialog, fragment.getString(R.string.paymenysTsuAlertContinue), continueListener, fragment.getString(R.string.paymenysTsuAlertCancel), null, null);

        //show the dialog
        fragment.getSlidingActivity().showAlertDialog(dialog);
    }

    /**
     * Handles asynchronous payment validation.
     */
    public class PaymentValidationTask extends BaseAsyncTask {

        /** The form this task validates for; a retry builds its new task on it. */
        public final TsuPaymentFragment fragment = TsuPaymentFragment.this;

        /**
         * The draft reference taken when confirm was clicked.
         */
        public AccountPaymentRequest draft;
        /** Indicates whether the insufficient balance dialog should be shown. */
        public boolean insufficientBalance;
        /** Indicates whether balance validation should be skipped. */
        public boolean skipBalanceCheck;
        /** Indicates whether a minimum amount error occurred. */
        public boolean minAmountError;
        /** Indicates whether a maximum amount error occurred. */
        public boolean maxAmountError;
        /** Indicates whether an invalid nif error occurred. */
        public boolean invalidNifError;

        /**
         * All flags start false. The task also gets the activity, together with the flag true.
         */
        public PaymentValidationTask(AccountPaymentRequest draft) {
            super(getSlidingActivity(), true);
            this.draft = draft;
            insufficientBalance = false;
            skipBalanceCheck = false;
            minAmountError = false;
            maxAmountError = false;
            invalidNifError = false;
        }

        /**
         * Returns true when validation failed. The checks run in order and the first match wins:
         * missing data, minimum, maximum, balance, then NIF.
         */
        @Override
        public Object doInBackground(Object... params) {
            //show some information in the log
            Logger2.log("AsyncPaymentValidationTask", "doInBackground validating payment operation.");

            //local ref
            boolean result = false;

            //do the validations
            if(draft == null || draft.account == null || draft.monthToPay == null){
                //do not do anything
                result = true;
            }
            else if(getMinAmount() > 0d && draft.amount < getMinAmount()){
                //show some info in the log
                Logger2.warn("AsyncPaymentValidationTask", "doInBackground attempted to do a payment with amount=%s when the minimum amount required is %s", draft.amount, getMinAmount());
                minAmountError = true;
                result = true;
            }
            else if(getMaxAmount() > 0d && draft.amount > getMaxAmount()){
                //show some info in the log
                Logger2.warn("AsyncPaymentValidationTask", "doInBackground attempted to do a payment with amount=%s when the maximum amount allowed is %s", draft.amount, getMaxAmount());
                maxAmountError = true;
                result = true;
            }
            else if(!skipBalanceCheck && (draft.amount == null || Double.valueOf(draft.account.getAvailableBalance()) < draft.amount)){
                //the available balance is not sufficient
                //show some info in the log
                Logger2.warn("AsyncPaymentValidationTask", "doInBackground attempted to do a payment that exceeds the available account balance");
                insufficientBalance = true;
                result = true;
            }
            else if(draft.nif == null || draft.nif.charAt(0) >= '1' && draft.nif.charAt(0) <= '4'){
                //show some info in the log
                Logger2.warn("AsyncPaymentValidationTask", "doInBackground attempted to do a payment with an invalid NIF=%s", draft.nif);
                invalidNifError = true;
            }

            //return the ref
            return result;
        }

        @Override
        public void onPostExecute(Object result) {

            //check if there was an error (process failed)
            boolean hasError = (Boolean) result;

            //do super
            super.onPostExecute(result);

            //get reference to activity
            final SlidingMenusActivity slidingMenusActivity = getSlidingActivity();

            //check if the process has failed
            if (hasError) {

                //set the default error message
                String errorMessage = getString(R.string.paymentsGenericErrorText);
                // Error texts are resolved from configured error codes, with the generic text as
                // the fallback.
                if(minAmountError){
                    errorMessage = StringUtils.resolveValueForId(slidingMenusActivity, getMinAmountErrorCode(), errorMessage);
                }
                else if(maxAmountError){
                    errorMessage = StringUtils.resolveValueForId(slidingMenusActivity, getMaxAmountErrorCode(), errorMessage);
                }
                else if(insufficientBalance){
                    //check if there's an insufficient balance error message configured
                    String insufficientBalanceErrorMessage = StringUtils.resolveValueForId(slidingMenusActivity, getResources().getInteger(R.integer.insufficientBalanceErrorCode), null);
                    // When a message is configured for insufficientBalanceErrorCode, a
                    // proceed/cancel dialog replaces the plain alert. The early return skips
                    // showAlert.
                    if(insufficientBalanceErrorMessage != null){
                        //show alert dialog with two options
                        final AlertDialog dialog = new AlertDialog.Builder(slidingMenusActivity).create();
                        dialog.setMessage(insufficientBalanceErrorMessage);
                        GuiUtils.setDialogButtons(dialog, getString(R.string.proceedOption), new PaymentRetryClickListener(this), getString(R.string.cancelOption), new PaymentCancelListener(this, dialog));
                        slidingMenusActivity.showAlertDialog(dialog);
                        return;
                    }
                    else {
                        //show a normal insufficient balance error message
                        errorMessage = getString(R.string.paymentsBalanceErrorText);
                    }
                }
                //show alert
                slidingMenusActivity.showAlert(null, errorMessage);
            }
            else if(invalidNifError){

                //warn the user about the employer NIF
                showEmployerAlert(TsuPaymentFragment.this, draft, simFailedStwf);
            }
            else{

                //the operation was validated, so we invoke the method that will continue
                TsuPaymentFragment.this.onPaymentValidated(draft, simFailedStwf);
            }
        }
    }
}
