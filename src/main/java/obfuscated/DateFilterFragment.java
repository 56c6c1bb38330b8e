/*
 * Lets the user pick a date range for the operations history filter in one of two ways. The first
 * is a preset from a list, which becomes a range ending now through an offset string. The second
 * is a custom start and end chosen on two date pickers. Choosing a preset hides the pickers and
 * resets the custom dates, and opening a picker clears the preset selection, so only one mode is
 * active at a time. Both paths write startDate, endDate and a "start-end" description into the
 * inherited filter before the superclass applyFilter runs.
 */
package obfuscated;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import pt.millennium.corpApp.R;

public class DateFilterFragment extends FilterFragment {

    /**
     * The range being edited. setDate, a preset in applyFilter or the restore in onCreateView sets
     * it, and a search copies it into the filter.
     */
    public Date endDate;
    public Date startDate;
    /**
     * Label views for each date. Their text stays empty until a date is chosen, and the click
     * handler and the search button check test that emptiness.
     */
    public TextView startDateHint;
    public TextView endDateHint;
    /**
     * Shown date text. It holds the start or end placeholder until a date is picked, and it
     * becomes one half of the filter description.
     */
    public TextView startDateValue;
    public TextView endDateValue;
    /**
     * Preset offset strings, indexed by the first selected list position.
     */
    public String[] offsets;
    public DatePicker endDatePicker;
    public DatePicker startDatePicker;
    public DatePicker.OnDateChangedListener dateChangedListener;
    /**
     * Stays null until onCreateView runs, and onHighlight checks for that.
     */
    public View pickerLayout;
    /**
     * Search button for the custom range, separate from the inherited searchButton used by the
     * preset list.
     */
    public Button searchBtn;

    @Override
    public int getLayoutId() {
        return R.layout.operations_history_date_filter;
    }

    @Override
    public void onViewClicked(View v) {
        super.onViewClicked(v);
        switch (v.getId()) {
            case R.id.OperationsFilterStartDate:
                showPicker(startDatePicker, endDatePicker);
                // An empty label means this date was never set, so only the first opening fills in
                // today's date.
                if (StringUtils.isTextViewEmpty(this.startDateHint)) {
                    setDefaultDate(this.startDateHint, this.startDateValue, getString(R.string.operationsHistoryFilterStartDate));
                    break;
                }
                break;
            case R.id.OperationsFilterEndDate:
                showPicker(endDatePicker, startDatePicker);
                if (StringUtils.isTextViewEmpty(this.endDateHint)) {
                    setDefaultDate(this.endDateHint, this.endDateValue, getString(R.string.operationsHistoryFilterEndDate));
                    break;
                }
                break;
            // Builds the description from the shown texts, joined by a hyphen, and onCreateView
            // later splits it on that hyphen.
            case R.id.operations_date_filter_search_btn:
                String startValue = "";
                String endValue = "";
                if (this.startDateValue.getText() != null) {
                    startValue = this.startDateValue.getText().toString();
                }
                if (this.endDateValue.getText() != null) {
                    endValue = this.endDateValue.getText().toString();
                }
                this.filter.startDate = this.startDate;
                this.filter.endDate = this.endDate;
                this.filter.description = startValue + "-" + endValue;
                applyFilter();
                break;
        }
    }
   
    /**
     * Only the first selected index counts. For selectedIndexes [2, 0], offsets[2] is applied to
     * the current time for the start, and the end is now. With no selection, the dates and
     * description are left as they are.
     */
    @Override
    public void applyFilter() {
        // uses the first selected index to define the description for this filter
        // and the dates for the filter
        if (!Utils.isListEmpty(this.selectedIndexes)) {
            int purchasedIndex = this.selectedIndexes.get(0);
            // Loads the array if applyFilter runs before onCreateView has done so.
            if (this.offsets == null) {
                this.offsets = getResources().getStringArray(R.array.operationsDateFilterOffsets);
            }
            String offset = this.offsets[purchasedIndex];
            this.startDate = StringUtils.applyDateOffset(new Date(), offset);
            this.endDate = new Date();
            this.filter.startDate = this.startDate;
            this.filter.endDate = this.endDate;
            this.filter.description = DateHelper.format(this.startDate, DateHelper.DISPLAY_FORMAT) + "-" + DateHelper.format(this.endDate, DateHelper.DISPLAY_FORMAT);
        }

        super.applyFilter();
    }

    /**
     * Clearing both labels means setDefaultDate keeps the custom search button disabled until both
     * dates are picked again.
     */
    @Override
    public void onHighlight(ArrayList<Integer> indexes) {
        this.selectedIndexes = indexes;
        this.searchButton.setEnabled(!Utils.isListEmpty(indexes));

        if (this.pickerLayout != null) {
            this.pickerLayout.setVisibility(View.GONE);
            this.searchBtn.setEnabled(false);
            this.startDateValue.setText(getString(R.string.operationsHistoryFilterStartDate));
            this.endDateValue.setText(getString(R.string.operationsHistoryFilterEndDate));
            this.startDateHint.setText("");
            this.endDateHint.setText("");
            applyFilter();
        }
    }

    /**
     * Mostra Datapicker.
     *
     * @param showPicker o datapiker que se quer mostrar.
     * @param hidePicker o que deve ficar escondido.
     */
    public final void showPicker(DatePicker showPicker, DatePicker hidePicker) {
        this.pickerLayout.setVisibility(View.VISIBLE);
        showPicker.setVisibility(View.VISIBLE);
        hidePicker.setVisibility(View.GONE);
        // Dropping the preset selection keeps applyFilter from replacing the picked dates with a
        // preset range.
        this.selectedIndexes = new ArrayList<Integer>();
        this.searchButton.setEnabled(false);
        this.filterView.clearSelection();
    }

    /**
     * Coloca a data por defeito.
     *
     * @param hintTextView   String que advem antes da data ("Starting date:").
     * @param dateTextView   A data.
     * @param defStringValue String por defeito ("Data inicial" ou "Data final").
     */
    public final void setDefaultDate(TextView hintTextView, TextView dateTextView, String defStringValue) {
        // default today date
        Calendar todayDate = Calendar.getInstance();
        Date defaultDate = DateHelper.createDate(todayDate.get(Calendar.YEAR), todayDate.get(Calendar.MONTH),
                todayDate.get(Calendar.DAY_OF_MONTH));
        // Both labels must be non-empty, so after picking only the start date the button stays
        // disabled until the end date is also set.
        setDate(hintTextView, dateTextView, defStringValue, defaultDate);

        // Habilita botão apenas se ambas as datas estiverem definidas
        this.searchBtn.setEnabled(!StringUtils.isTextViewEmpty(this.startDateHint) &&
                !StringUtils.isTextViewEmpty(this.endDateHint));
    }

    /**
     * Coloca string que advem antes da data ("Starting date:") e a data ("01/Janeiro/2012").
     *
     * @param hintTextView String que advem antes da data ("Starting date:").
     * @param hintText     A data
     * @param dateHint     String que advem antes da data ("Starting date:").
     * @param date         A data.
     */
    public final void setDate(TextView hintTextView, TextView hintText, String dateHint, Date date) {
        String textDate = DateHelper.format(date, DateHelper.DISPLAY_FORMAT);

        hintTextView.setText(dateHint);
        hintText.setText(textDate);
        // The label view's identity picks the field: any view other than startDateHint updates
        // endDate.
        if (hintTextView == this.startDateHint) {
            this.startDate = date;
        } else {
            this.endDate = date;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        this.pickerLayout = this.rootView.findViewById(R.id.operations_date_filter_picker_layout);
        this.searchBtn = (Button) this.rootView.findViewById(R.id.operations_date_filter_search_btn);
        this.startDatePicker = (DatePicker) this.rootView.findViewById(R.id.OperationsFilterStartDatePicker);
        this.endDatePicker = (DatePicker) this.rootView.findViewById(R.id.OperationsFilterEndDatePicker);

        // today date
        Calendar todayDate = Calendar.getInstance();
        Date nowDate = DateHelper.createDate(todayDate.get(Calendar.YEAR), todayDate.get(Calendar.MONTH),  todayDate.get(Calendar.DAY_OF_MONTH));
        // Colocamos as texts do date picker.
        View startDate = view.findViewById(R.id.OperationsFilterStartDate);
        View endDate = view.findViewById(R.id.OperationsFilterEndDate);

        this.startDateHint = (TextView) startDate.findViewById(R.id.textHintText);
        this.endDateHint = (TextView) endDate.findViewById(R.id.textHintText);

        this.startDateValue = (TextView) startDate.findViewById(R.id.textHintValue);
        this.endDateValue = (TextView) endDate.findViewById(R.id.textHintValue);

        // Placeholder values with empty labels mark both dates as not yet chosen.
        this.startDateValue.setText(getString(R.string.operationsHistoryFilterStartDate));
        this.endDateValue.setText(getString(R.string.operationsHistoryFilterEndDate));

        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);

        // instantiate date changed listener
        this.dateChangedListener = new DateFilterChangeListener(this);

        // sets up both date pickers up to today
        GuiUtils.setupDatePickerRange(this.startDatePicker, nowDate, null, nowDate, this.dateChangedListener);
        GuiUtils.setupDatePickerRange(this.endDatePicker, nowDate, null, nowDate, this.dateChangedListener);

        this.searchBtn.setOnClickListener(this);

        this.offsets = getResources().getStringArray(R.array.operationsDateFilterOffsets);
        // maintain the filtered values if exist
        if (this.filter != null && !StringUtils.isNullOrEmpty(this.filter.description) && Utils.isListEmpty(this.selectedIndexes)) {
            // Reached only with a stored description and no preset selected. If a date text itself
            // contains a hyphen, the split gives more than two parts and nothing is restored.
            String description = this.filter.description;
            String[] descs = description.split("-");
            if(!Utils.isArrayEmpty(descs) && descs.length == 2) {
                this.startDateHint.setText(getString(R.string.operationsHistoryFilterStartDate));
                this.startDateValue.setText(descs[0]);
                this.endDateHint.setText(getString(R.string.operationsHistoryFilterEndDate));
                this.endDateValue.setText(descs[1]);
                this.startDate = this.filter.startDate;
                this.endDate = this.filter.endDate;
                Calendar cal = Calendar.getInstance();
                Calendar calEnd = Calendar.getInstance();
                // Both stored filter dates must be non-null here, because Calendar.setTime reads
                // them. The months are zero-based, as DatePicker.updateDate expects.
                cal.setTime(this.startDate);
                calEnd.setTime(this.endDate);
                this.startDatePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                this.endDatePicker.updateDate(calEnd.get(Calendar.YEAR), calEnd.get(Calendar.MONTH), calEnd.get(Calendar.DAY_OF_MONTH));
                this.pickerLayout.setVisibility(View.VISIBLE);
                this.searchBtn.setEnabled(true);
            }
        }
        return view;
    }
}
