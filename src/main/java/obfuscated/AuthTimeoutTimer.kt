/*
 * Drives an authentication countdown. Each tick redraws the animator's progress view and time text
 * from the animator's end timestamp, not from millisUntilFinished. On finish, the callback is
 * treated as an AddAccountListener and its authentication is stopped. A timeout pop-up appears
 * only when a pending registration exists and is not yet confirmed.
 */
package obfuscated

import android.os.CountDownTimer
import pt.millennium.corpApp.R

class AuthTimeoutTimer(
    val animator: CountdownAnimator,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        val callback = animator.callback
        if (callback != null) {
            val flow = callback as AddAccountListener
            Logger2.debug(flow.logTag, "Authentication timed out")
            flow.stopAuthentication()
            val registration = flow.pendingRegistration
            // A confirmed registration means the flow already went through, so no timeout pop-up
            // is shown.
            if (registration != null && !registration.isConfirmed()) {
                flow.activity.dismissAllPopUps()
                val activity = flow.activity
                activity.showPopUpWithCallback(
                    activity.getString(R.string.secure_3d_timeout),
                    flow.activity.getString(R.string.secure_3d_timeout_message),
                    "expired",
                    flow.getFlowEndedListener()
                )
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        val countdown = animator
        // Progress grows toward 1 as time runs out: 15000 remaining with totalSeconds 60000f gives
        // 1 - 0.25 = 0.75.
        countdown.animationView?.setProgress(1.0f - countdown.getRemainingMillis() / countdown.totalSeconds)
        // The value is truncated to whole seconds: 75500 ms becomes 75, shown as 1:15.
        countdown.timerText?.setText(countdown.formatTime((countdown.getRemainingMillis() / 1000L).toFloat()))
    }
}
