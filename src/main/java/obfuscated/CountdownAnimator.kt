/*
 * Holds the views and end timestamp of a countdown display, and computes the remaining time and
 * its m:ss text. AuthTimeoutTimer reads these members on every tick and writes to the views they
 * hold. The construction time is only logged as a reference date.
 */
package obfuscated

import android.os.CountDownTimer
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView

class CountdownAnimator(
    callback: CountdownCallback,
    animation: LottieAnimationView,
    timerText: TextView?,
    totalSeconds: Float,
    endTimestamp: Long
) {
    val callback: CountdownCallback = callback
    val totalSeconds: Float = totalSeconds
    val endTimestamp: Long = endTimestamp
    @JvmField var timer: CountDownTimer? = null
    var animationView: LottieAnimationView? = animation
    var timerText: TextView? = timerText

    init {
        val referenceDate = SecureDateTime.getInstance()
        Logger2.debug("TimerAnimation", GeneralUtils.newBuilder("Reference date ").append(referenceDate).toString())
    }

    fun getRemainingMillis(): Long {
        // Time is measured against SecureDateTime's current time and clamped, so an end timestamp
        // already past yields 0 rather than a negative value.
        val remaining = this.endTimestamp - SecureDateTime.getInstance().getCurrentTime()
        return if (remaining < 0L) 0L else remaining
    }

    fun formatTime(seconds: Float): String {
        val mins = seconds.toInt() / 60
        val secs = seconds.toInt() % 60
        // 125.9 truncates to 125, giving 2:05; the clamp applies to secs only, not to mins.
        return String.format("%d:%02d", mins, maxOf(secs, 0))
    }

    interface CountdownCallback
}
