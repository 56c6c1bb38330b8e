package obfuscated;

import android.os.Handler;
import android.os.Message;

/**
 * {@link android.os.Handler}-based inactivity detector:
 * users need to call {@link #resetTimer()} periodically to report when the application is active.
 * If the inactivity timer expires, the provided listener gets called on the Looper
 * of the thread that created this detector.
 */
public class InactivityDetector {

	public int timeoutMinutes;
	public InactivityListener listener;
	public Handler handler;

	public boolean enabled = true;

	private static final String TAG = "InactivityDetector";
	
	/**
	 * Called when inactivity is detected.
	 */
	public interface InactivityListener {
		void onInactivity();
	}
	
	/**
	 * Builds a new instance for the given inactivity timeout in minutes, 
	 * and for the listener to be invoked on inactivity.
	 * @param timeout inactivity timeout in minutes
	 * @param listener callback to use when inactivity is detected
	 */
	public InactivityDetector(int timeout, InactivityListener listener) {
		this.timeoutMinutes = timeout;
		this.listener = listener;
		
		// A no-argument Handler binds to the calling thread's Looper. Constructing this on a
		// thread without a Looper throws.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch(msg.what) {
				case 1234:
					Logger2.info(TAG, "handleMessage Detected application inactivity, calling inactivityDetected");
					InactivityDetector.this.listener.onInactivity();
					break;
				default:
					Logger2.warn(TAG, "handleMessage ignoring unknown message=" + msg);
				}
			}
		};
	}
	
	/**
	 * To be called when an event that signals activity has happened;
	 * restarts the inactivity timeout.
	 */
	public void resetTimer() {
		// Removing the pending message first keeps at most one timeout queued, so each call
		// restarts the countdown instead of stacking another.
		handler.removeMessages(1234);
		Logger2.debug(TAG, "resetInactivityDetection re-scheduling inactivity detection");
		Message newMsg = new Message();
		newMsg.what = 1234;
		// For example, 5 minutes gives 5*60*1000 = 300000 ms. Values above 35791 minutes overflow
		// int.
		int timeoutMS = timeoutMinutes * 60 * 1000;
		handler.sendMessageDelayed(newMsg, timeoutMS);
	}
}
