/*
 * Applies a repeat type picked in the schedule form: the item is a Pair of the type's ordinal and
 * its label, and a one-off choice also clears the end type before the selection is redrawn and
 * both views collapse.
 */
package obfuscated;

import android.util.Pair;
import android.view.View;

public class RepeatTypeSelectedListener implements ActionItemAdapter.OnItemClickListener {
    public final ScheduleFragment fragment;
    public final View firstView;
    public final View secondView;

    public RepeatTypeSelectedListener(ScheduleFragment fragment, View view, View view2) {
        this.fragment = fragment;
        this.firstView = view;
        this.secondView = view2;
    }

    @Override
    public void onItemClick(View view, Object item) {
        Pair pair = (Pair) item;
        GeneralUtils.logDebugBuilder(GeneralUtils.newBuilder("formatRepeatTypeSelector-onItemClick item=").append(pair.first).append(":"), (String) pair.second, "SchedulerFragment");
        // The ordinal indexes ScheduleType.values(), so 0 picks the first constant; a number
        // outside that range throws ArrayIndexOutOfBoundsException.
        this.fragment.schedule.repeatType = ScheduleUtils.ScheduleType.values()[((Integer) pair.first).intValue()];
        if (this.fragment.schedule.repeatType == ScheduleUtils.ScheduleType.UNIQUE) {
            this.fragment.schedule.setEndType((ScheduleUtils.EndType) null);
            ScheduleFragment.notifyEndTypeChanged(this.fragment);
        }
        this.fragment.updateSelectedRepeatType();
        ViewAnimations.hideAndCollapse(this.firstView, this.secondView);
    }
}
