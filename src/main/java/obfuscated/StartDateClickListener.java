package obfuscated;

import android.app.Activity;
import android.view.View;

/**
 * Opens or closes the schedule's start date picker. Opening it closes the end picker and commits
 * the date the start picker shows, as the end date selector does.
 */
public class StartDateClickListener extends ActivityClickListener {
    public final ScheduleFragment fragment;

    public StartDateClickListener(ScheduleFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        this.fragment.endDatePicker.setVisibility(View.GONE);
        if (this.fragment.startDatePicker.getVisibility() == View.VISIBLE) {
            Logger2.debug("SchedulerFragment", "formatScheduleStartDate-onClick Date Picker visible, hiding");
            this.fragment.startDatePicker.setVisibility(View.GONE);
        } else {
            Logger2.debug("SchedulerFragment", "formatScheduleStartDate-onClick Date Picker invisible, showing");
            this.fragment.startDatePicker.setVisibility(View.VISIBLE);
            this.fragment.schedule.startDate = DataProvider.dateOf(this.fragment.startDatePicker.getYear(),
                    this.fragment.startDatePicker.getMonth(), this.fragment.startDatePicker.getDayOfMonth());
            this.fragment.updateSelectedStartDate();
        }
    }
}
