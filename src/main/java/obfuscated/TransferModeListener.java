/*
 * Handles the choice of a transfer mode from a list. It shows the mode's label and info text,
 * stores the mode on the fragment's draft and refreshes the disclaimer. It then collapses the
 * options panel and adjusts the schedule row.
 */
package obfuscated;

import android.view.View;
import android.widget.TextView;

import pt.millennium.corpApp.R;

public class TransferModeListener implements ActionItemAdapter.OnItemClickListener {
    public final View containerView;
    public final TransferFormFragment fragment;
    public final TextView modeTextView;
    public final boolean showFields;
    public final View targetView;
    public final TextView valueTextView;

    public TransferModeListener(TransferFormFragment fragment, TextView modeTextView, TextView valueTextView, View containerView, View targetView, boolean showFields) {
        this.fragment = fragment;
        this.modeTextView = modeTextView;
        this.valueTextView = valueTextView;
        this.containerView = containerView;
        this.targetView = targetView;
        this.showFields = showFields;
    }

    @Override
    public void onItemClick(View view, Object item) {
        // The clicked item must be a TransferMode; any other item type fails this cast.
        TransferMode mode = (TransferMode) item;
        String modeName = GuiUtils.getTransferModeLabel(this.fragment.getResources(), mode);
        this.fragment.modeInfoText.setText(this.fragment.getTransferModeInfo(mode));
        // The caption is reset to the generic transfer-mode label on every selection.
        this.modeTextView.setText(this.fragment.getString(R.string.operationsTransferMode));
        GuiUtils.setTextAndColor(this.valueTextView, modeName, ResourceUtils.getColor(this.fragment.getActivity(), R.color.black));
        this.fragment.transferDraft.transferMode = mode;
        this.fragment.setupTransferDisclaimer();
        // The options panel is collapsed only while it is still shown.
        if (this.containerView.getVisibility() == View.VISIBLE) {
            ViewAnimations.hideAndCollapse(this.containerView, this.targetView);
        }
        // Schedule handling applies only when showFields is set and the transfer is not SEPA.
        // Within it, a QR code transfer leaves the schedule row unchanged. Otherwise, any mode but
        // IMEDIATO shows the row, while IMEDIATO hides it, clears the schedule and formats it as
        // empty.
        if (this.showFields && !this.fragment.isSepaTransfer()) {
            if (this.fragment.isQrCodeTransfer || mode != TransferMode.IMEDIATO) {
                if (!this.fragment.isQrCodeTransfer) {
                    this.fragment.scheduleView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            // Immediate transfers cannot be scheduled
            this.fragment.scheduleView.setVisibility(View.GONE);
            this.fragment.schedule = null;
            ScheduleUtils.formatSchedule(null, this.fragment.scheduleView, this.fragment, "TransferFormFragment");
        }
    }
}
