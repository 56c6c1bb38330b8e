package obfuscated;

import android.app.Activity;
import android.view.View;

/**
 * The info (tooltip) button of the TSU payment form, next to the payment period line: shows the
 * payment period text of the form in an alert.
 */
public class TooltipClickListener extends ActivityClickListener {

    public final TsuPaymentFragment fragment;

    public TooltipClickListener(TsuPaymentFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Logger2.debug("TsuPaymentFragment", "tooltip onClick showing the payment period info");
        fragment.getSlidingActivity().showAlert(null, String.valueOf(fragment.periodInfoView.getText()));
    }
}
