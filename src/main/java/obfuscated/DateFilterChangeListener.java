package obfuscated;

import android.widget.DatePicker;

import pt.millennium.corpApp.R;

/**
 * Date picker changes of the date filter: the picked day becomes the start or end date (by which
 * picker changed), and the search button is enabled once both dates are set.
 */
public class DateFilterChangeListener implements DatePicker.OnDateChangedListener {
    public final DateFilterFragment fragment;

    public DateFilterChangeListener(DateFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (view == fragment.startDatePicker) {
            fragment.setDate(fragment.startDateHint, fragment.startDateValue,
                    fragment.getString(R.string.operationsHistoryFilterStartDate), DateHelper.createDate(year, monthOfYear, dayOfMonth));
        } else {
            fragment.setDate(fragment.endDateHint, fragment.endDateValue,
                    fragment.getString(R.string.operationsHistoryFilterEndDate), DateHelper.createDate(year, monthOfYear, dayOfMonth));
        }
        fragment.searchBtn.setEnabled(!StringUtils.isTextViewEmpty(fragment.startDateHint)
                && !StringUtils.isTextViewEmpty(fragment.endDateHint));
    }
}
