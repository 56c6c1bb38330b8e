/*
 * Shows the 3D reject pop-up with two choices, each an inner ViewBinder sharing this object's
 * owner, registration and activity. Back resumes the owner's authentication with the same
 * registration. Yes, when a registration exists, sends a rejection through AppUtils with
 * MbWayAuthResultListener as the reply handler. Yes then stops the owner's authentication in every
 * case. popUpVisible is cleared before the new pop-up is requested.
 */
package obfuscated

import android.os.Bundle
import android.view.View
import pt.millennium.corpApp.R
import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity

class ThreeDsRejectDialogListener(
    val owner: AddAccountListener,
    val registration: MbWayRegistration?,
    val activity: SlidingMenusActivity
) : ViewBinder {

    override fun bindView(bundle: Bundle?, view: View?) {
        owner.popUpVisible = false
        val yesListener = RegisterQrPaymentListener()
        val backListener = ThreeDsRetryListener()
        // The message argument is empty, so the pop-up relies on its title and option labels.
        activity.showRejectPopUp(
            activity.getString(R.string.secure_3d_reject_title),
            "",
            activity.getString(R.string.secure_3d_reject_option_yes),
            yesListener,
            activity.getString(R.string.mwallet_new_contact_popup_message_back),
            backListener
        )
    }

    // "Back" option: return to the authentication
    inner class ThreeDsRetryListener : ViewBinder {
        override fun bindView(bundle: Bundle?, view: View?) {
            // registration may be null and is passed on unchanged.
            owner.resumeAuthentication(activity, registration)
        }
    }

    // "Yes" option: reject the strong authentication through the SDK
    inner class RegisterQrPaymentListener : ViewBinder {
        override fun bindView(bundle: Bundle?, view: View?) {
            val flow = owner
            val pending = registration
            // Without a registration nothing is sent and no loading dialog is shown.
            if (pending != null) {
                flow.activity.showLoadingDialog()
                val shortQr = StringUtils.takeLastChars(pending.getQrCode(), 20)
                val resultListener = MbWayAuthResultListener(flow, pending)
                Logger2.debug("MBWaySDK", "MBWaySDK: registerQRCodePayment Starting...")
                AppUtils.rejectStrongAuthentication(shortQr, resultListener)
            }
            // Runs whether or not a rejection was sent; the SDK reply, if any, is handled by
            // MbWayAuthResultListener.
            flow.stopAuthentication()
        }
    }
}
