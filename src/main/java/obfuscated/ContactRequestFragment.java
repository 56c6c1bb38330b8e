/*
 * Builds and drives a form for requesting a contact: the user picks a company, enters contact,
 * name and subject text and picks a time period, then confirms. shouldGetData wires up every view
 * once, starts BankingCompanyNamesTask and binds an empty company list; the task's callbacks later
 * fill the list, auto-select a single company, or lock the selector. The company and period
 * pickers are bottom sheets shown over a shared blur view. The picks live in selectedCompany and
 * selectedPeriod. bindConfirmButton is re-run after each change and enables confirm only when all
 * five inputs are filled. Confirming passes a ContactRequestMessage to
 * ContactRequestConfirmFragment.
 */
package obfuscated;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/** Fragment contact request screen. */
public class ContactRequestFragment extends BaseDataFragment implements BankingCompanyNamesTask.CompanyNamesListener {

    private static final String TAG = "ContactRequestFragment";

    /**
     * Null until a period is chosen; updatePeriod shows placeholder text while it is null or
     * empty, and bindConfirmButton keeps confirm disabled.
     */
    public String selectedPeriod;
    /**
     * Set either by a tap in the company list or automatically when the lookup returns exactly one
     * name.
     */
    public String selectedCompany;
    public SlidingMenusActivity activity;
    public BankingCompanyNamesTask companiesTask;
    public View periodSelector;
    public View confirmButton;
    public View rootView;
    public TextView periodLabel;
    public TextView periodValue;
    public LinearLayout companySelector;
    public EditText contactEdit;
    public EditText subjectEdit;
    public EditText nameEdit;
    /**
     * Theme hint color, used to draw placeholder text in the company and period value views; it is
     * 0 if the theme does not define textColorHint, because of the default passed to getColor.
     */
    public int hintColor;

    /** Re-evaluates and rebinds the confirm button of the given fragment. */
    public static void refreshConfirmButton(ContactRequestFragment fragment) {
        // Lets code that holds only a fragment reference re-check the confirm button after input
        // changes.
        fragment.bindConfirmButton();
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_contact_request;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    /**
     * rootView and hintColor must be assigned before populateCompanyList, updatePeriodLabel and
     * bindConfirmButton run, because all three read them. Returning true reports that the screen
     * was built.
     */
    @Override public boolean shouldGetData(final View mainView) {
        super.shouldGetData(mainView);

        Logger.d(TAG, "createUI starting");
        ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();

        rootView = mainView;

        activity = getSlidingActivity();

        // The TypedArray is recycled right after reading because obtainStyledAttributes returns a
        // pooled object.
        int[] attrs = { android.R.attr.textColorHint };
        TypedArray a = getActivity().getTheme().obtainStyledAttributes(attrs);
        hintColor = a.getColor(0, 0);
        a.recycle();

        //Title
        View titleView = rootView.findViewById(R.id.contact_request_title);
        GuiUtils.setTextResourceAndColor(titleView, R.string.contactRequestTitle, applicationManager.getMainColor());

        //Company selector
        companySelector = (LinearLayout) rootView.findViewById(R.id.contact_request_company_selector);

        //Editable fields
        LinearLayout contactPhoneNumber = (LinearLayout) rootView.findViewById(R.id.contact_request_contact_edit_text);
        LinearLayout name = (LinearLayout) rootView.findViewById(R.id.contact_request_name_edit_text);
        LinearLayout subject = (LinearLayout) rootView.findViewById(R.id.contact_request_subject_edit_text);
        // All three wrappers contain an EditText with the same id, so each lookup is scoped to its
        // own wrapper rather than to rootView.
        contactEdit = (EditText) contactPhoneNumber.findViewById(R.id.editableTextHintValue);
        nameEdit = (EditText) name.findViewById(R.id.editableTextHintValue);
        subjectEdit = (EditText) subject.findViewById(R.id.editableTextHintValue);
        setupEditableField(contactPhoneNumber, getString(R.string.contactRequestContact), "editableNumeric");
        setupEditableField(name, getString(R.string.contactRequestName), "editableDescription");
        String subjectHint = getString(R.string.contactRequestReason);
        // The subject is capped at a fixed 140 characters, while the contact and name fields take
        // their limit from a resource in setupEditableField.
        GuiUtils.setupEditableField(getSlidingActivity(),
                                    "editableDescription",
                                    subject,
                                    subjectHint,
                                    140,
                                    new ContactFieldListener(this, subjectHint));

        //Company names list task
        companiesTask = new BankingCompanyNamesTask(getSlidingActivity(), this);
        // Results arrive through onCompanyNamesLoaded or onCompanyNamesError.
        companiesTask.execute();
        // Binds the selector with no items now, so its hint text and listeners exist before any
        // names arrive.
        populateCompanyList(new ArrayList<>());

        ApplicationManager applicationManager1 = getSlidingActivity().getApplicationManager();

        //Time selector
        periodSelector = rootView.findViewById(R.id.contact_request_period_selector);
        periodLabel = GuiUtils.setHtmlFormattedText(periodSelector.findViewById(R.id.textHintText), R.string.contactRequestTimeLabel);
        periodValue = (TextView) periodSelector.findViewById(R.id.textHintValue);
        //Possible values
        String[] timePossibleValues = getResources().getStringArray(R.array.contactRequestTimeValues);

        // selectedPeriod is still null at this point, so this shows the placeholder state.
        updatePeriodLabel();

        //Bottom bar
        final View bottomLayout = rootView.findViewById(R.id.contact_request_period_bottom_layout);
        final ListView bottomListView = (ListView) rootView.findViewById(R.id.contact_request_period_bottom_list_view);
        //Header
        View listHeader = rootView.findViewById(R.id.contact_request_period_bottom_header);
        final ImageView closeImage = (ImageView) listHeader.findViewById(R.id.headerImage);
        final TextView title = (TextView) listHeader.findViewById(R.id.headerText);
        final View blur = rootView.findViewById(R.id.blurView);
        GuiUtils.setTextResourceAndColor(title, R.string.contactRequestTimeLabel, applicationManager1.getMainColor());
        closeImage.setColorFilter(applicationManager1.getSecondaryColor());
        // The close icon, the blur view and a list item each dismiss the period sheet; the period
        // selector opens it.
        closeImage.setOnClickListener(new ImageClickListener(this, getSlidingActivity(), bottomLayout, blur));

        //Set period listener
        periodSelector.setOnClickListener(new PeriodToggleListener(this, getSlidingActivity(), bottomListView, blur, bottomLayout));

        //Blur listener
        blur.setOnClickListener(new BlurDismissListener(this, getSlidingActivity(), blur, bottomLayout));

        //List
        ContactRequestCallback listListener = new ContactRequestCallback(this, bottomLayout, blur);

        // Each period string is wrapped in a Pair whose first value is 0 before it is passed to
        // the adapter.
        ArrayList<Pair<Integer, String>> items = new ArrayList<>();
        for (String labelText : timePossibleValues) {
            items.add(new Pair<>(0, labelText));
        }
        ActionItemAdapter itemAdapter = new ActionItemAdapter(activity, items, 3, listListener);
        bottomListView.setAdapter(itemAdapter);
        // Dividers are turned off, with zero height, so items sit flush.
        bottomListView.setDivider(null);
        bottomListView.setDividerHeight(0);

        //Confirm button
        bindConfirmButton();

        Logger.info(TAG, "ContactRequestFragment started");
        return true;
    }

    /**
     * Resets the company value to the hint text, then replaces the header close listener, the
     * selector's open listener and the adapter. It runs once with an empty list and again when
     * more than one name arrives. The second run puts the hint text back but does not clear
     * selectedCompany.
     */
    public final void populateCompanyList(ArrayList<String> companies) {
        ApplicationManager applicationManager = getSlidingActivity().getApplicationManager();

        TextView companyLabel = (TextView) companySelector.findViewById(R.id.textHintText);
        final TextView companyValue = (TextView) companySelector.findViewById(R.id.textHintValue);
        companyValue.setText(R.string.contactRequestCompany);
        companyValue.setTextColor(hintColor);

        final View blurView = rootView.findViewById(R.id.blurView);

        View companyNamesListHeader = rootView.findViewById(R.id.companyNamesListViewHeader);
        ImageView headerImage = (ImageView) companyNamesListHeader.findViewById(R.id.headerImage);
        TextView companyNamesHeaderText = (TextView) companyNamesListHeader.findViewById(R.id.headerText);

        final View listLayout = rootView.findViewById(R.id.companyNamesListViewLayout);
        final ListView listView = (ListView) rootView.findViewById(R.id.companyNamesListView);

        //Header
        GuiUtils.setHtmlFormattedText(companyNamesHeaderText, R.string.contactRequestSelectCompanyHeader);
        companyNamesHeaderText.setTextColor(applicationManager.getMainColor());
        headerImage.setColorFilter(applicationManager.getSecondaryColor());
        headerImage.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                Logger.info(TAG, "onClick user clicked on Close. Hiding language list.");
                // Collapsing only a visible sheet avoids running the hide animation on a sheet
                // that is already hidden.
                if (listLayout.getVisibility() == View.VISIBLE) {
                    ViewAnimations.hideAndCollapse(listLayout, blurView);
                }
            }
        });

        companySelector.setOnClickListener(new ActivityClickListener(getSlidingActivity()) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                Logger.info(TAG, "onClick user clicked to see the languages list.");
                listView.setVisibility(View.VISIBLE);
                // The blur is applied before the slide so it is behind the sheet as the sheet
                // moves in.
                GuiUtils.applyBlurWindow(ContactRequestFragment.this.getSlidingActivity(), ContactRequestFragment.this.rootView, false, blurView);

                Animation.AnimationListener al = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The layout becomes visible only when the slide starts, so it never shows
                        // at its final position before animating.
                        listLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                };

                //Slide up from bottom
                ViewAnimations.slideUpFromBottom(listLayout, ContactRequestFragment.this.getSlidingActivity(), al);
            }
        });

        //Adapter
        ActionItemAdapter.OnItemClickListener itemClickListener = new ActionItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View view, final Object finalItemObj) {
                String selectedCompanyName = (String) finalItemObj;

                //Set selected company
                selectedCompany = selectedCompanyName;
                companyValue.setTextColor(ColorResolver.getColor(
                        ContactRequestFragment.this.getContext(),
                        R.color.black));

                GuiUtils.setHtmlFormattedText(companyLabel, R.string.contactRequestCompany);
                companyValue.setText(selectedCompanyName);
                bindConfirmButton();

                //Hides the company list view
                if (listLayout.getVisibility() == View.VISIBLE) {
                    ViewAnimations.hideAndCollapse(listLayout, blurView);
                }
            }
        };

        ActionItemAdapter adapter = new ActionItemAdapter(getSlidingActivity(), companies, 0, itemClickListener);

        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setDividerHeight(0);
    }

    /**
     * Redraws the period views from the current selectedPeriod field.
     */
    public final void updatePeriodLabel() {
        updatePeriod(selectedPeriod);
    }

    private void updatePeriod(String selectedPeriod) {
        // Empty state: the label is cleared and the value shows the period prompt in the hint
        // color. Otherwise the prompt moves up into the label and the value shows the period in
        // black.
        if(selectedPeriod == null || selectedPeriod.isEmpty()) {
            Logger.d(TAG, "updateSelectedType selectedPeriod is null/empty");
            periodLabel.setText("");
            periodValue.setText(R.string.contactRequestTimeLabel);
            periodValue.setTextColor(hintColor);
            return;
        }

        int blackColor = ColorResolver.getColor(getActivity(), R.color.black);

        periodLabel.setText(R.string.contactRequestTimeLabel);
        periodValue.setText(selectedPeriod);
        periodValue.setTextColor(blackColor);

    }

    /**
     * Looks the button up and replaces its click listener on every call, so calling it repeatedly
     * leaves a single current listener. Example: company and period are set and name and contact
     * are filled, but subject is empty, so the button is disabled.
     */
    public final void bindConfirmButton() {
        confirmButton = rootView.findViewById(R.id.ButtonCenter);
        GuiUtils.setHtmlFormattedText(confirmButton, R.string.confirm);

        boolean enabled = !StringUtils.isNullOrEmpty(selectedCompany)
                && !StringUtils.isNullOrEmpty(selectedPeriod)
                && hasText(nameEdit)
                && hasText(contactEdit)
                && hasText(subjectEdit);

        confirmButton.setEnabled(enabled);
        confirmButton.setOnClickListener(new ActivityClickListener(getSlidingActivity()){
            @Override
            public void onClickAction() {
                // Field values are read when the button is tapped, not when it is bound. The
                // period comes from the displayed periodValue text rather than from
                // selectedPeriod.
                FragmentNavigator fragmentNavigator = ContactRequestFragment.this.getSlidingActivity().getFragmentNavigator();

                //Get the message details
                String detailsTitle = ContactRequestFragment.this.getString(R.string.contactRequestTitle);
                ContactRequestMessage message = new ContactRequestMessage(selectedCompany,
                        nameEdit.getText().toString(),
                        contactEdit.getText().toString(),
                        periodValue.getText().toString(),
                        subjectEdit.getText().toString());

                ContactRequestConfirmFragment confirmFragment = new ContactRequestConfirmFragment();
                Bundle args = new Bundle();
                // The confirm fragment reads the message and title back under these two keys.
                args.putParcelable("ContactRequestMessage", message);
                args.putString("DetailsTitle", detailsTitle);

                confirmFragment.setArguments(args);

                fragmentNavigator.addContentFragment(confirmFragment, true);
            }
        });
    }

    @Override
    public void onCompanyNamesLoaded(String[] companyNames) {
        // Three cases. With more than one name the list is rebuilt. With exactly one name it is
        // selected and the selector is locked: for example, one company makes it the choice with
        // no user tap. With none, or a null array, the selector is only locked.
        if(!ResponseUtils.isArrayEmpty(companyNames) && companyNames.length > 1) {
            populateCompanyList(new ArrayList<>(Arrays.asList(companyNames)));
        } else if(!ResponseUtils.isArrayEmpty(companyNames) && companyNames.length == 1) {
            TextView companyLabel = (TextView) companySelector.findViewById(R.id.textHintText);
            View companyValue = companySelector.findViewById(R.id.textHintValue);

            GuiUtils.setHtmlFormattedText(companyLabel, R.string.contactRequestCompany);
            ((TextView) companyValue).setText(companyNames[0]);
            ((TextView) companyValue).setTextColor(ColorResolver.getColor(getContext(), R.color.black));

            selectedCompany = companyNames[0];
            bindConfirmButton();

            setCompanyEnabled(false);
        } else {
            setCompanyEnabled(false);
        }
    }

    @Override
    public void onCompanyNamesError(String errorMessage) {
        // A null title is passed, so the alert shows only the error text. The selector is then
        // locked because there are no names to pick.
        getSlidingActivity().showAlert(null, errorMessage);
        setCompanyEnabled(false);
    }

    public final void setCompanyEnabled(boolean enabled) {
        //Company selector
        ImageView imageView = (ImageView) companySelector.findViewById(R.id.editableTextHintImageView);
        // The background is cleared so that only the icon loaded below is shown. A disabled view
        // does not fire its click listener on touch, so locking also stops the sheet from opening.
        imageView.setBackground(null);
        companySelector.setEnabled(enabled);

        if(enabled) {
            com.bumptech.glide.RequestBuilder glide =  com.bumptech.glide.Glide.with(getSlidingActivity()).load(R.drawable.ic_expand);
            glide.fitCenter();
            glide.into(imageView);
        } else {
            com.bumptech.glide.RequestBuilder glide =  com.bumptech.glide.Glide.with(getSlidingActivity()).load(R.drawable.ic_lock);
            glide.fitCenter();
            glide.into(imageView);
        }
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.contactRequestHeader);
    }

    /**
     * Nothing is saved or restored, so after recreation the form is rebuilt empty by
     * shouldGetData.
     */
    @Override
    public boolean hasSavedData(final Bundle savedInstanceState) {
        return false;
    }

    @Override
    public void saveState(final Bundle outState) {
    }

    @Override
    public void restoreInstanceState(final Bundle state) {
    }

    /**
     * Sets up a single-line input whose character limit comes from the transfersDescMaxLength
     * resource; each field gets its own ContactFieldListener with its hint.
     */
    public final void setupEditableField(View view, String hint, String type) {
        int maxChars = getResources().getInteger(R.integer.transfersDescMaxLength);

        GuiUtils.setupEditableField(getSlidingActivity(), type, view, hint, maxChars, new ContactFieldListener(this, hint));
    }

    public final boolean hasText(EditText editText) {
        // True when the field holds a non-null value that StringUtils.isNullOrEmpty does not
        // reject.
        return editText.getText() != null && !StringUtils.isNullOrEmpty(editText.getText().toString());
    }
}
