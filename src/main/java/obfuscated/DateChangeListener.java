package obfuscated;

import android.util.Pair;
import android.widget.DatePicker;

import pt.millennium.corpApp.R;

/**
 * End date picker of the standing order form: the picked day becomes the order's TransferEndDate
 * (in the server's date-time form) and the end row shows the new value.
 */
public class DateChangeListener implements DatePicker.OnDateChangedListener {
    public final StandingOrderFormFragment fragment;

    public DateChangeListener(StandingOrderFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateChanged(DatePicker picker, int year, int month, int dayOfMonth) {
        String endDate = StringUtils.formatDate(DataProvider.dateOf(year, month, dayOfMonth));
        Logger2.debug("StandingOrderFormFragment", "formatScheduleEnd-onDateChanged transferEndDate=%s", endDate);
        this.fragment.standingOrderDetail.fields.put("TransferEndDate", endDate);
        Pair<String, String> endInfo = ScheduleUtils.getEndLabelAndValue(this.fragment.getActivity(),
                this.fragment.standingOrderDetail, "StandingOrderFormFragment");
        GuiUtils.setTitleResourceAndValue(this.fragment.endEditableView, R.string.scheduleEndBy,
                endInfo != null ? endInfo.second : "");
    }
}
