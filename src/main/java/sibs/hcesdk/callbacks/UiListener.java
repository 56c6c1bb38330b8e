package sibs.hcesdk.callbacks;

import android.os.Bundle;

/**
 * The app's side of CallbackInfoManager. Every method is called on the main thread; the bundles
 * carry HCE_CALLBACKTYPE, HCE_DATAINFO and HCE_HAVE_RESOURCES (see CONST.BUNDLE_KEYS).
 */
public interface UiListener {

    /**
     * An HCE event to show (payment ended, no card, connectivity needed, screen locked...).
     */
    void onMessage(Bundle bundle);

    /**
     * A payment asks for the PIN; the app answers later through the PIN transmit call. Returning
     * false reports PIN_ENTRY_ERROR to the card.
     */
    boolean requestPin(Bundle bundle);

    /**
     * The id of the card to pay with, asked on the main thread.
     */
    String requestCardForPayment();

    /**
     * The id of the card to pay with, asked from a background callback through a latch.
     */
    String requestInput();
}
