/*
 * Builds the scheduling screen in shouldGetData, then keeps it in step with the shared schedule
 * object through a chain of update methods. Repeat-type and start-date changes decide whether the
 * end-type selector shows. The end type decides which end-value widget shows. Every chain ends in
 * updateSaveEnabled. Helper listener objects, the date pickers and the pop-up lists write into
 * schedule and call back into these refreshers. The three show flags and the schedule are saved to
 * and restored from a Bundle. Save and delete both pop this screen before showing dstFragmentTag
 * with their extras.
 */
package obfuscated;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.core.ApplicationManager;
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Screen that edits one RecurrenceSettings: repeat type, start date, end type, and an end count or
 * end date. Save returns the schedule through resultListener, and delete returns a "noSchedule"
 * flag instead. Most methods dereference schedule without a check, so it must be non-null once the
 * UI exists.
 */
public class ScheduleFragment extends BaseDataFragment implements MenuCallback {
    public DatePicker endDatePicker;
    public View endFixedNrView;
    public View saveButton;
    /**
     * Visibility flags read from the argument or state bundle, defaulting to true; shouldGetData
     * hides the matching selector when one is false.
     */
    public boolean showRepeatType;
    public boolean showStartDate;
    public boolean showEnd;
    /**
     * Mutable settings shared with the pickers and listener objects, which write into it directly
     * before calling the update methods.
     */
    public RecurrenceSettings schedule;
    public View rootView;
    public View repeatTypeSelector;
    public TextView repeatTypeTitle;
    public TextView repeatTypeValue;
    public View startDateSelector;
    public TextView startDateTitle;
    public TextView startDateValue;
    public DatePicker startDatePicker;
    public View endTypeSelector;
    public TextView endTypeTitle;
    public TextView endTypeValue;
    public View endDateSelector;
    public TextView endDateTitle;
    public TextView endDateValue;

    /**
     * Static forwarder so helper classes holding a fragment reference can rerun the save-button
     * check.
     */
    public static void notifySaveStateChanged(ScheduleFragment fragment) {
        fragment.updateSaveEnabled();
    }

    public static void notifyEndTypeChanged(ScheduleFragment fragment) {
        fragment.updateSelectedEndType();
    }

    /**
     * Sets up the end-date picker and its selector. With a start date, the start date is the
     * lowest selectable date, and the initial value is the current end date, or the start date
     * when none is set. Without a start date, both are today's date.
     */
    public final void setupEndDatePicker() {
        Date endDateVal;
        Date now;
        if (this.schedule != null && this.schedule.startDate != null) {
            now = this.schedule.startDate;
            endDateVal = this.schedule.endDate;
            // Storing the start date as the end date means an UNTIL_DATE schedule passes the
            // endDate check in updateSaveEnabled even if the user never moves the picker.
            if (endDateVal == null) {
                this.schedule.endDate = now;
                endDateVal = now;
            }
        } else {
            now = DataProvider.currentDate();
            endDateVal = now;
        }

        // Each date the user picks is written into schedule.endDate, then the labels and save
        // button are refreshed. The month is the zero-based value DatePicker reports, passed
        // unchanged to DataProvider.dateOf.
        DatePicker.OnDateChangedListener endDateListener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker picker, int year, int month, int dayOfMonth) {
                Logger2.debug("SchedulerFragment",
                        GeneralUtils.newBuilderWithTwoInts("formatScheduleEndByDate-onDateChanged ", year, "/", month, "/").append(dayOfMonth).toString());
                ScheduleFragment.this.schedule.endDate = DataProvider.dateOf(year, month, dayOfMonth);
                ScheduleFragment.this.updateSelectedEndDate();
            }
        };
        // the picker shows the current end date and never goes below the start date
        GuiUtils.setupDatePickerRange(this.endDatePicker, endDateVal, now, null, endDateListener);
        // Toggles the end-date picker. The start-date picker is hidden first so at most one of the
        // two is open.
        this.endDateSelector.setOnClickListener(new ActivityClickListener(this.getActivity()) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                startDatePicker.setVisibility(View.GONE);
                v = ScheduleFragment.this.endDatePicker;
                if (v.getVisibility() == View.VISIBLE) {
                    Logger2.debug("SchedulerFragment", "formatScheduleEndByDate-onClick Date Picker visible, hiding");
                    v = ScheduleFragment.this.endDatePicker;
                    v.setVisibility(View.GONE);
                } else {
                    Logger2.debug("SchedulerFragment", "formatScheduleEndByDate-onClick Date Picker invisible, showing");
                    // On opening, the picker's current date is copied into the schedule, so the
                    // label and save state match what is shown before any change event fires.
                    v.setVisibility(View.VISIBLE);
                    final Date selectedDate = DataProvider.dateOf(endDatePicker.getYear(), endDatePicker.getMonth(), endDatePicker.getDayOfMonth());
                    ScheduleFragment.this.schedule.endDate = selectedDate;
                    ScheduleFragment.this.updateSelectedEndDate();
                }
            }
        });
        // Initial label refresh; this dereferences schedule.endType, so callers reach here only
        // for UNTIL_DATE.
        this.updateSelectedEndDate();
    }

    /**
     * Picks the end-value widget from schedule.endType. FIXED_NUMBER shows the numeric field.
     * UNTIL_DATE shows the date selector and re-runs setupEndDatePicker. Null or UNTIL_CANCEL
     * hides all three end widgets.
     */
    public final void updateEndValueViews() {
        if (this.schedule != null && this.schedule.endType != null && this.schedule.endType != ScheduleUtils.EndType.UNTIL_CANCEL) {
            if (this.schedule.endType == ScheduleUtils.EndType.FIXED_NUMBER) {
                this.endFixedNrView.setVisibility(View.VISIBLE);
                this.endDateSelector.setVisibility(View.GONE);
                EditText endFixedNrText = (EditText) this.endFixedNrView.findViewById(R.id.editableTextHintValue);
                // The title comes from scheduleEndByValues indexed by the enum ordinal, so that
                // array must follow EndType's declaration order.
                String endFixedNrTitle = this.getResources().getStringArray(R.array.scheduleEndByValues)[this.schedule.endType
                        .ordinal()];
                int maxLen = this.getResources().getInteger(R.integer.scheduleFixedNrMaxLen);
                // The numeric field is limited to the scheduleFixedNrMaxLen resource. A
                // SchedulerCallback bound to this fragment receives its edits.
                GuiUtils.setupEditableField(this.getSlidingActivity(), "editableNumeric",
                        this.endFixedNrView, endFixedNrTitle, maxLen, new SchedulerCallback(this));
                endFixedNrText.setText(StringUtils.objectToString(this.schedule.endFixedNumber));
                this.endDatePicker.setVisibility(View.GONE);
            } else if (this.schedule.endType == ScheduleUtils.EndType.UNTIL_DATE) {
                this.endFixedNrView.setVisibility(View.GONE);
                this.endDateSelector.setVisibility(View.VISIBLE);
                // The end-date picker's own visibility is left as it is here; only the selector is
                // forced visible.
                this.setupEndDatePicker();
            }
        } else {
            this.endFixedNrView.setVisibility(View.GONE);
            this.endDateSelector.setVisibility(View.GONE);
            this.endDatePicker.setVisibility(View.GONE);
        }
    }

    /**
     * The end type matters only for a recurring schedule, so its selector shows only for a
     * non-null, non-UNIQUE repeat type with a start date.
     */
    public final void updateEndTypeVisibility() {
        if (this.schedule != null && this.schedule.repeatType != null && this.schedule.repeatType != ScheduleUtils.ScheduleType.UNIQUE && this.schedule.startDate != null) {
            this.endTypeSelector.setVisibility(View.VISIBLE);
        } else {
            this.endTypeSelector.setVisibility(View.GONE);
        }

    }

    /**
     * Save is enabled only when the schedule is complete. It needs a repeat type and a start date.
     * UNIQUE needs nothing more. A recurring type also needs an end type, plus a count of at least
     * 1 for FIXED_NUMBER or a non-null end date for UNTIL_DATE. For example, FIXED_NUMBER with
     * count 0 disables Save and count 3 enables it. schedule must not be null here.
     */
    public final void updateSaveEnabled() {
        boolean newSaveEnabled = false;
        if (this.schedule.repeatType != null && this.schedule.startDate != null) {
            if (this.schedule.repeatType != ScheduleUtils.ScheduleType.UNIQUE) {
                if (this.schedule.endType != null) {
                    // A missing or non-positive count disables Save at once and skips the
                    // remaining checks.
                    if (this.schedule.endType == ScheduleUtils.EndType.FIXED_NUMBER && (this.schedule.endFixedNumber == null || this.schedule.endFixedNumber < 1)) {
                        this.saveButton.setEnabled(false);
                        return;
                    }

                    // True for UNTIL_CANCEL and for the already-validated FIXED_NUMBER; UNTIL_DATE
                    // passes only once an end date exists.
                    if (this.schedule.endType != ScheduleUtils.EndType.UNTIL_DATE || this.schedule.endDate != null) {
                        newSaveEnabled = true;
                    }
                }
            } else {
                newSaveEnabled = true;
            }

            this.saveButton.setEnabled(newSaveEnabled);
        } else {
            this.saveButton.setEnabled(false);
        }

    }

    /**
     * Needs a non-null endType, since its ordinal indexes the label array.
     */
    public final void updateSelectedEndDate() {
        String endByString = this.getResources().getStringArray(R.array.scheduleEndByValues)[this.schedule.endType.ordinal()];
        // With no date, the label moves into the value slot as a placeholder and the title is
        // cleared; otherwise the label becomes the title and the date is shown as yyyy/MM/dd.
        if (this.schedule.endDate == null) {
            Logger2.debug("SchedulerFragment", "updateSelectedEndDate selectedEndDate is null");
            this.endDateTitle.setText("");
            this.endDateValue.setText(endByString);
        } else {
            String endDateStrVal = StringUtils.formatDate(this.schedule.endDate, "yyyy/MM/dd");
            GeneralUtils.logDebugConcat("updateSelectedEndDate endDateStrVal=", endDateStrVal, "SchedulerFragment");
            this.endDateTitle.setText(endByString);
            this.endDateValue.setText(endDateStrVal);
        }

        // The end date feeds the UNTIL_DATE rule, so Save is rechecked after each change.
        this.updateSaveEnabled();
    }

    /**
     * Shows the end type from scheduleEndByTypeValues, a different array from the one used for end
     * values, also indexed by ordinal. It then cascades to the end-value widgets and the save
     * check.
     */
    public final void updateSelectedEndType() {
        if (this.schedule != null && this.schedule.endType != null) {
            String endTypeToPresent = this.getResources().getStringArray(R.array.scheduleEndByTypeValues)[this.schedule.endType.ordinal()];
            Logger2.debug("SchedulerFragment", "updateSelectedType selectedEndType=" + this.schedule.endType + " endTypeToPresent=" + endTypeToPresent);
            this.endTypeTitle.setText(R.string.scheduleEndBy);
            this.endTypeValue.setText(endTypeToPresent);
        } else {
            Logger2.debug("SchedulerFragment", "updateSelectedEndType selectedEndType is null");
            this.endTypeTitle.setText("");
            this.endTypeValue.setText(R.string.scheduleEndBy);
        }

        this.updateEndValueViews();
        this.updateSaveEnabled();
    }

    /**
     * Shows the repeat type label looked up by its code. With none chosen, the label serves as a
     * placeholder, as for the other selectors. A change here can show or hide the end-type
     * selector.
     */
    public final void updateSelectedRepeatType() {
        if (this.schedule != null && this.schedule.repeatType != null) {
            String repeatTypeToPresent = ScheduleUtils.getTypeLabel(this.schedule.repeatType.code);
            Logger2.debug("SchedulerFragment", "updateSelectedType selectedRepeatType=" + this.schedule.repeatType + " repeatTypeToPresent="
                    + repeatTypeToPresent);
            this.repeatTypeTitle.setText(R.string.scheduleType);
            this.repeatTypeValue.setText(repeatTypeToPresent);
        } else {
            Logger2.debug("SchedulerFragment", "updateSelectedType selectedType is null");
            this.repeatTypeTitle.setText("");
            this.repeatTypeValue.setText(R.string.scheduleType);
        }

        this.updateEndTypeVisibility();
        this.updateSaveEnabled();
    }

    /**
     * Same placeholder pattern for the start date, formatted as yyyy/MM/dd. The start date also
     * gates the end-type selector and Save.
     */
    public final void updateSelectedStartDate() {
        if (this.schedule != null && this.schedule.startDate != null) {
            String startDateStrVal = StringUtils.formatDate(this.schedule.startDate, "yyyy/MM/dd");
            GeneralUtils.logDebugConcat("updateSelectedStartDate startDateStrVal=", startDateStrVal, "SchedulerFragment");
            this.startDateTitle.setText(R.string.scheduleStartBy);
            this.startDateValue.setText(startDateStrVal);
        } else {
            Logger2.debug("SchedulerFragment", "updateSelectedStartDate selectedStartDate is null");
            this.startDateTitle.setText("");
            this.startDateValue.setText(R.string.scheduleStartBy);
        }

        this.updateEndTypeVisibility();
        this.updateSaveEnabled();
    }

    /**
     * Reads the schedule and flags from the arguments bundle. Any flag absent from the bundle
     * defaults to true.
     */
    @Override
    public void restoreArguments(Bundle savedInstanceState) {
        super.restoreArguments(savedInstanceState);
        this.schedule = RecurrenceSettings.fromBundle(savedInstanceState);
        this.showRepeatType = savedInstanceState.getBoolean("showRepeatType", true);
        this.showStartDate = savedInstanceState.getBoolean("showStartDate", true);
        this.showEnd = savedInstanceState.getBoolean("showEnd", true);
    }

    /**
     * Same reads as restoreArguments but from saved instance state, without calling the
     * superclass.
     */
    @Override
    public void restoreInstanceState(Bundle instanceState) {
        this.schedule = RecurrenceSettings.fromBundle(instanceState);
        this.showRepeatType = instanceState.getBoolean("showRepeatType", true);
        this.showStartDate = instanceState.getBoolean("showStartDate", true);
        this.showEnd = instanceState.getBoolean("showEnd", true);
        Logger2.debug("SchedulerFragment", GeneralUtils.newBuilder("restoreInstanceState selectedSchedule=").append(this.schedule)
                .append(" showRepeatType=").append(this.showRepeatType)
                .append(" showStartDate=").append(this.showStartDate)
                .append(" showEnd=").append(this.showEnd).toString());
    }

    /**
     * The schedule is written only when present; the three flags are always written, so they
     * survive even without a schedule.
     */
    @Override
    public void saveState(Bundle outState) {
        if (this.schedule != null) {
            this.schedule.toBundle(outState);
        }

        outState.putBoolean("showRepeatType", this.showRepeatType);
        outState.putBoolean("showStartDate", this.showStartDate);
        outState.putBoolean("showEnd", this.showEnd);
        Logger2.debug("SchedulerFragment", "saveInstanceState outState=" + outState);
    }

    @Override
    public String getHeaderTitle() {
        return this.getString(R.string.schedule);
    }

    /**
     * A bundle counts as holding saved data only when it has a repeatType key; a null bundle never
     * does.
     */
    @Override
    public boolean hasSavedData(Bundle savedInstanceState) {
        return savedInstanceState != null ? savedInstanceState.containsKey("repeatType") : false;
    }

    /**
     * Delete is bound only to the left secondary menu view. It pops this screen first, then shows
     * the destination with noSchedule set to true, so the destination receives a removal flag
     * instead of schedule fields.
     */
    @Override
    public void onViewClicked(View v) {
        if (v.getId() == R.id.leftMenuSecondaryLayout) {
            Logger2.debug("SchedulerFragment", "onViewClicked user clicked to delete scheduling");
            Bundle extras = new Bundle();
            getSlidingActivity().getFragmentNavigator().onBackPressed();
            extras.putBoolean("noSchedule", true);
            this.navigator.showFragment(this.dstFragmentTag, extras);
        }

    }

    /**
     * Looks up every view before any update method runs, because those methods write into these
     * fields. It then wires the two pop-up lists, the start picker and the bottom menu. It returns
     * false.
     */
    @Override
    public boolean shouldGetData(View v) {
        super.shouldGetData(v);
        this.rootView = v;
        this.repeatTypeSelector = this.rootView.findViewById(R.id.ScheduleRepeatTypeSelector);
        if (!this.showRepeatType) {
            this.repeatTypeSelector.setVisibility(View.GONE);
        }

        this.startDateSelector = this.rootView.findViewById(R.id.ScheduleStartDate);
        this.startDateTitle = (TextView) this.startDateSelector.findViewById(R.id.textHintText);
        this.startDateValue = (TextView) this.startDateSelector.findViewById(R.id.textHintValue);
        this.startDatePicker = (DatePicker) this.rootView.findViewById(R.id.ScheduleStartDatePicker);
        if (!this.showStartDate) {
            this.startDateSelector.setVisibility(View.GONE);
        }

        this.endTypeSelector = this.rootView.findViewById(R.id.ScheduleEndTypeSelector);
        this.endTypeTitle = GuiUtils.setHtmlFormattedText(this.endTypeSelector.findViewById(R.id.textHintText), R.string.scheduleEndBy, new Object[0]);
        this.endTypeValue = (TextView) this.endTypeSelector.findViewById(R.id.textHintValue);
        if (!this.showEnd) {
            this.endTypeSelector.setVisibility(View.GONE);
        }

        this.endFixedNrView = this.rootView.findViewById(R.id.ScheduleEndValueFixedNr);
        this.endDateSelector = this.rootView.findViewById(R.id.ScheduleEndValueDate);
        this.endDateTitle = (TextView) this.endDateSelector.findViewById(R.id.textHintText);
        this.endDateValue = (TextView) this.endDateSelector.findViewById(R.id.textHintValue);
        this.endDatePicker = (DatePicker) this.rootView.findViewById(R.id.ScheduleEndDatePicker);
        View bottomLayout = v.findViewById(R.id.bottomMenu);
        this.saveButton = bottomLayout.findViewById(R.id.rightMenuViewMain);
        // A delete button is added only when the schedule already has a repeat type, that is, when
        // an existing schedule is being edited.
        if (this.schedule.repeatType != null) {
            Logger2.debug("SchedulerFragment", GeneralUtils.newBuilder("createUI schedule repeatType=").append(this.schedule.repeatType)
                    .append(" adding delete button").toString());
            View btExtra = bottomLayout.findViewById(R.id.leftMenuSecondaryLayout);
            btExtra.setOnClickListener(this);
            View extra = btExtra.findViewById(R.id.leftMenuSecondaryChild);
            GuiUtils.setMenuIconAndText(this.getActivity(), extra, R.drawable.ic_trash, R.string.scheduleDelete);
        }

        SlidingMenusActivity activity = this.getSlidingActivity();
        ApplicationManager appManager = activity.getApplicationManager();
        this.repeatTypeTitle = GuiUtils.setHtmlFormattedText(this.repeatTypeSelector.findViewById(R.id.textHintText), R.string.scheduleType, new Object[0]);
        this.repeatTypeValue = (TextView) this.repeatTypeSelector.findViewById(R.id.textHintValue);
        this.updateSelectedRepeatType();
        View repeatTypeHeader = this.rootView.findViewById(R.id.ScheduleRepeatTypesHeader);
        ImageView repeatTypeHeaderImage = (ImageView) repeatTypeHeader.findViewById(R.id.headerImage);
        TextView repeatTypeHeaderText = (TextView) repeatTypeHeader.findViewById(R.id.headerText);
        View repeatTypesLayout = this.rootView.findViewById(R.id.ScheduleRepeatTypesLayout);
        ListView repeatTypesListView = (ListView) this.rootView.findViewById(R.id.ScheduleRepeatTypesListView);
        View blurView = this.rootView.findViewById(R.id.blurView);
        GuiUtils.setHtmlFormattedText(repeatTypeHeaderText, R.string.scheduleType, appManager.getMainColor());
        repeatTypeHeaderImage.setColorFilter(appManager.getSecondaryColor());
        repeatTypeHeaderImage.setOnClickListener(new RepeatTypeCloseListener(this, this.getSlidingActivity(), repeatTypesLayout, blurView));
        this.repeatTypeSelector.setOnClickListener(new RepeatTypeClickListener(this, this.getSlidingActivity(), repeatTypesListView, blurView, repeatTypesLayout));
        blurView.setOnClickListener(new ViewToggleClickListener(this, this.getSlidingActivity(), blurView, repeatTypesLayout));
        RepeatTypeSelectedListener repeatTypesListener = new RepeatTypeSelectedListener(this, repeatTypesLayout, blurView);
        // Each list item pairs the enum ordinal with its label, so the selection listener can map
        // a tapped row back to a ScheduleType.
        ScheduleUtils.ScheduleType[] repeatTypes = ScheduleUtils.ScheduleType.values();
        ArrayList repeatTypesTitles = new ArrayList();
        for (ScheduleUtils.ScheduleType option : repeatTypes) {
            String repeatTypeTitle = ScheduleUtils.getTypeLabel(option.code);
            repeatTypesTitles.add(new Pair(option.ordinal(), repeatTypeTitle));
        }

        ActionItemAdapter repeatTypesAdapter = new ActionItemAdapter(activity, repeatTypesTitles, 3, repeatTypesListener);
        repeatTypesListView.setAdapter(repeatTypesAdapter);
        repeatTypesListView.setDivider(null);
        repeatTypesListView.setDividerHeight(0);
        this.updateSelectedStartDate();
        Date now = DataProvider.currentDate();
        StartDateChangeListener startDateListener = new StartDateChangeListener(this);
        // The start picker opens on today's date, which is also its minimum, whatever start date
        // the schedule already holds.
        GuiUtils.setupDatePickerRange(this.startDatePicker, now, now, null, startDateListener);
        this.startDateSelector.setOnClickListener(new StartDateClickListener(this, this.getActivity()));
        activity = this.getSlidingActivity();
        appManager = activity.getApplicationManager();
        // The end-type views are refreshed before their pop-up is wired; this also runs
        // updateEndValueViews once.
        this.updateSelectedEndType();
        View endTypeHeader = this.rootView.findViewById(R.id.ScheduleEndTypesHeader);
        ImageView endTypeHeaderImage = (ImageView) endTypeHeader.findViewById(R.id.headerImage);
        TextView endTypeHeaderText = (TextView) endTypeHeader.findViewById(R.id.headerText);
        View endTypesLayout = this.rootView.findViewById(R.id.ScheduleEndTypesLayout);
        ListView endTypesListView = (ListView) this.rootView.findViewById(R.id.ScheduleEndTypesListView);
        View blurViewEnd = this.rootView.findViewById(R.id.blurView);
        GuiUtils.setHtmlFormattedText(endTypeHeaderText, R.string.scheduleEndBy, appManager.getMainColor());
        endTypeHeaderImage.setColorFilter(appManager.getSecondaryColor());
        endTypeHeaderImage.setOnClickListener(new RepeatTypeCloseListener(this, this.getSlidingActivity(), endTypesLayout, blurViewEnd));
        this.endTypeSelector.setOnClickListener(new EndTypeSelectorClickListener(this, this.getSlidingActivity(), endTypesListView, blurViewEnd, endTypesLayout));
        blurViewEnd.setOnClickListener(new ViewToggleClickListener(this, this.getSlidingActivity(), blurViewEnd, endTypesLayout));
        EndTypeCallback endTypesListener = new EndTypeCallback(this, endTypesLayout, blurViewEnd);
        ScheduleUtils.EndType[] endTypes = ScheduleUtils.EndType.values();
        // Titles are taken by position, so scheduleEndByTypeValues needs at least as many entries
        // as EndType has values, in the same order.
        String[] endTypesTitles = this.getResources().getStringArray(R.array.scheduleEndByTypeValues);
        ArrayList endTypesTitlesList = new ArrayList();
        int currentOptionIndex = 0;
        for (ScheduleUtils.EndType option : endTypes) {
            String endTypeTitle = endTypesTitles[currentOptionIndex];
            endTypesTitlesList.add(new Pair(option.ordinal(), endTypeTitle));
            ++currentOptionIndex;
        }

        ActionItemAdapter endTypesAdapter = new ActionItemAdapter(activity, endTypesTitlesList, 3, endTypesListener);
        endTypesListView.setAdapter(endTypesAdapter);
        endTypesListView.setDivider(null);
        endTypesListView.setDividerHeight(0);
        // Final pass once every view and listener exists, so the end widgets and Save reflect the
        // loaded schedule.
        this.updateEndValueViews();
        this.updateSaveEnabled();
        // Cancel goes on the left and Save on the right. This fragment is the MenuCallback, so
        // taps arrive at onLeftMenuClick and onRightMenuClick.
        GuiUtils.setupBottomMenus(this.getSlidingActivity(), bottomLayout, R.string.cancelOption, R.drawable.ic_cancel, R.string.save,
                R.drawable.ic_save, this);
        return false;
    }

    /**
     * Save pops this screen, writes the current schedule into a new bundle, and shows the
     * destination with it. It relies on updateSaveEnabled having blocked incomplete schedules.
     */
    @Override
    public void onRightMenuClick() {
        Logger2.info("SchedulerFragment", GeneralUtils.newBuilder("onRightOptionClicked user clicked in Save; selectedSchedule=").append(this.schedule)
                .toString());
        Bundle extras = new Bundle();
        getSlidingActivity().getFragmentNavigator().onBackPressed();
        this.schedule.toBundle(extras);
        this.navigator.showFragment(this.dstFragmentTag, extras);
    }

    /**
     * Cancel only pops the screen; no result is sent to the destination.
     */
    @Override
    public void onLeftMenuClick() {
        Logger2.info("SchedulerFragment", "onLeftOptionClicked user clicked in Cancel, going to the last screen.");
        getSlidingActivity().getFragmentNavigator().onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_scheduler;
    }

    @Override
    public String getFragmentTag() {
        return "SchedulerFragment";
    }


}
