package obfuscated;

import android.widget.DatePicker;

/**
 * Start date picker changes of the schedule: the picked day becomes the schedule's start date.
 */
public class StartDateChangeListener implements DatePicker.OnDateChangedListener {
    public final ScheduleFragment fragment;

    public StartDateChangeListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateChanged(DatePicker picker, int year, int month, int dayOfMonth) {
        Logger2.debug("SchedulerFragment",
                GeneralUtils.newBuilderWithTwoInts("formatScheduleStartDate-onDateChanged ", year, "/", month, "/").append(dayOfMonth).toString());
        this.fragment.schedule.startDate = DataProvider.dateOf(year, month, dayOfMonth);
        this.fragment.updateSelectedStartDate();
    }
}
