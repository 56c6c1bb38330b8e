/*
 * Close-button handler for a schedule screen's repeat-type list. After the base class handles the
 * click, it logs and, only if the list is visible, hides it with a collapse animation tied to the
 * anchor view. The ScheduleFragment argument is not kept.
 */
package obfuscated;

import android.app.Activity;
import android.view.View;

public class RepeatTypeCloseListener extends ActivityClickListener {

    public final View repeatTypeList;

    public final View repeatTypeAnchor;

    public RepeatTypeCloseListener(ScheduleFragment scheduleFragment, Activity currentActivity, View repeatTypeList, View repeatTypeAnchor) {
        super(currentActivity);
        this.repeatTypeList = repeatTypeList;
        this.repeatTypeAnchor = repeatTypeAnchor;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Logger2.info("SchedulerFragment", "formatRepeatTypeSelector-onClick user clicked on Close. Hiding Repeat Type list.");
        if(this.repeatTypeList.getVisibility() == View.VISIBLE) {
            ViewAnimations.hideAndCollapse(this.repeatTypeList, repeatTypeAnchor);
        }
    }
}
