/*
 * Keeps the standing order's "Amount" entry in step with the amount input. Each new text is parsed
 * to a double and stored, and clearing the text stores zero.
 */
package obfuscated;

public class AmountInputListener implements AmountChangeListener {

    public final StandingOrderFormFragment fragment;

    public AmountInputListener(StandingOrderFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(String newVal) {
        Logger2.debug("StandingOrderFormFragment", "onValueChanged amount changed to newVal=%s", newVal);

        this.fragment.standingOrderDetail.fields.put("Amount", StringUtils.parseAmountToDouble(newVal));
    }

    @Override
    public void onClearText() {
        Logger2.debug("StandingOrderFormFragment", "onClearText setting amount to 0");

        // Clearing stores 0d instead of removing the key, so an Amount entry stays in the map
        // after a clear.
        this.fragment.standingOrderDetail.fields.put("Amount", 0d);
    }
}
