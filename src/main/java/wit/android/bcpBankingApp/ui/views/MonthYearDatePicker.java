package wit.android.bcpBankingApp.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

import obfuscated.MonthYearPickerListener;

/**
 * A date picker of month and year only: two wheels side by side, starting at the current month.
 * Each change reports the selected month (0-11) and year to the listener.
 */
public class MonthYearDatePicker extends LinearLayout {
    /** The selected month, 0 for January. */
    public int selectedValue;
    /** The selected year. */
    public int secondaryValue;
    public DateChangedListener dateChangedListener;

    /** Receives the month (0-11) and the year after each change. */
    public interface DateChangedListener {
        void onDateChanged(int selectedMonth, int selectedYear);
    }

    public MonthYearDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Calendar now = Calendar.getInstance();
        selectedValue = now.get(Calendar.MONTH);
        secondaryValue = now.get(Calendar.YEAR);

        NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(new java.text.DateFormatSymbols().getShortMonths());
        monthPicker.setValue(selectedValue);
        monthPicker.setOnValueChangedListener(new MonthYearPickerListener(this));

        NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(secondaryValue - 1);
        yearPicker.setMaxValue(secondaryValue + 1);
        yearPicker.setValue(secondaryValue);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (dateChangedListener != null) {
                    secondaryValue = newVal;
                    dateChangedListener.onDateChanged(selectedValue, secondaryValue);
                }
            }
        });

        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(monthPicker, params);
        addView(yearPicker, new LayoutParams(params));
    }

    public void setListener(DateChangedListener listener) {
        this.dateChangedListener = listener;
    }
}
