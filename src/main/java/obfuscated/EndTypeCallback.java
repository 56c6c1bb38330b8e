package obfuscated;

import android.util.Pair;
import android.view.View;

/**
 * Applies the end type picked from the schedule's end-type list, refreshes the end views, then
 * hides the list and its blur view.
 */
public class EndTypeCallback implements ActionItemAdapter.OnItemClickListener {
    public final ScheduleFragment fragment;
    public final View firstView;
    public final View secondView;

    public EndTypeCallback(ScheduleFragment fragment, View view, View view2) {
        this.fragment = fragment;
        this.firstView = view;
        this.secondView = view2;
    }

    @Override
    public void onItemClick(View view, Object item) {
        // Items are Pairs of the EndType ordinal and its label.
        Pair pair = (Pair) item;
        GeneralUtils.logDebugBuilder(GeneralUtils.newBuilder("formatEndTypeSelector-onItemClick item=").append(pair.first).append(":"), (String) pair.second, "SchedulerFragment");
        this.fragment.schedule.setEndType(ScheduleUtils.EndType.values()[((Integer) pair.first).intValue()]);
        ScheduleFragment.notifyEndTypeChanged(this.fragment);
        ViewAnimations.hideAndCollapse(this.firstView, this.secondView);
    }
}
