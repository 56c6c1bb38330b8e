/*
 * View-binding callback that, once its view is bound, starts a transfer on the held standing-order
 * fragment using that order's currency.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;

public class ViewCreatedListener implements ViewBinder {
    public final StandingOrderDetailFragment fragment;

    public ViewCreatedListener(StandingOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindView(Bundle bundle, View view) {
        // Ignores the bundle and view, and passes the fixed arguments 1 and "".
        this.fragment.startTransfer(this.fragment.standingOrder.getCurrency(), 1, "");
    }
}
