package obfuscated;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import pt.millennium.corpApp.R;

/**
 * Row click of the default-amounts list of a payment form: the picked amount becomes the draft
 * amount and is shown in the amount field (typed field or selector), then the list is closed.
 */
public class AmountSelectorCallback implements ActionItemAdapter.OnItemClickListener<String> {
    public final BaseFragment3 fragment;
    public final boolean canEditAmount;
    public final TextView amountHint;
    public final EditText amountText;
    public final View selectorHint;
    public final View selectorValue;
    public final View listLayout;
    public final View blurView;

    public AmountSelectorCallback(BaseFragment3 fragment, boolean canEditAmount, TextView amountHint, EditText amountText,
                                  View selectorHint, View selectorValue, View listLayout, View blurView) {
        this.fragment = fragment;
        this.canEditAmount = canEditAmount;
        this.amountHint = amountHint;
        this.amountText = amountText;
        this.selectorHint = selectorHint;
        this.selectorValue = selectorValue;
        this.listLayout = listLayout;
        this.blurView = blurView;
    }

    @Override
    public void onItemClick(View view, Object item) {
        final String amount = (String) item;
        Logger2.info("PaymentGenericOperationFragment", "onItemClick user picked amount=%s", new Object[] { amount });
        if (this.canEditAmount) {
            this.amountText.setText(amount);
        }
        else {
            GuiUtils.setHtmlFormattedText(this.selectorHint, R.string.operationsHintAmount, new Object[0]);
            ((TextView) this.selectorValue).setText(amount);
        }
        this.fragment.setAmount(amount);
        new BlurClickListener(this.fragment, this.fragment.getSlidingActivity(), this.blurView, this.listLayout).onClick(view);
    }
}
