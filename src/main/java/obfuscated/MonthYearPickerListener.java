/*
 * Forwards a NumberPicker's value changes to the MonthYearDatePicker it holds. Only when that
 * picker has a dateChangedListener is newVal stored as selectedValue and reported along with
 * secondaryValue; otherwise nothing changes.
 */
package obfuscated;

import android.widget.NumberPicker;

import wit.android.bcpBankingApp.ui.views.MonthYearDatePicker;

public class MonthYearPickerListener implements NumberPicker.OnValueChangeListener {
    public final MonthYearDatePicker picker;

    public MonthYearPickerListener(MonthYearDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker spinner, int oldVal, int newVal) {
        if (this.picker.dateChangedListener != null) {
            this.picker.selectedValue = newVal;
            this.picker.dateChangedListener.onDateChanged(this.picker.selectedValue, this.picker.secondaryValue);
        }
    }
}
