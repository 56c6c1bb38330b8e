/*
 * Collects frame-time histograms for activities. On API 24 and up, Api24Aggregator attaches one
 * listener to each added window and counts every enabled metric's duration, rounded to whole
 * milliseconds, in a SparseIntArray keyed by millisecond. Callbacks run on one static background
 * HandlerThread that is created by the first addActivity and shared by all instances.
 * removeActivity detaches the listener and returns the live arrays, not a copy. Older versions get
 * BaseAggregator, which records nothing.
 */
package obfuscated;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseIntArray;
import android.view.FrameMetrics;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FrameMetricsAggregator {
	public BaseAggregator delegate;

	public static class Api24Aggregator extends BaseAggregator {
		public ArrayList<WeakReference<Activity>> activities;

		public static Handler metricsHandler;

		public static HandlerThread metricsThread;

		public Window.OnFrameMetricsAvailableListener frameListener;

		/**
		 * Slot i is used when bit 1<<i of enabledMetrics is set, and it stays null until
		 * addActivity allocates it.
		 */
		public SparseIntArray[] frameCounts = new SparseIntArray[9];

		public int enabledMetrics;

		public Api24Aggregator(int metrics) {
			this.activities = new ArrayList<WeakReference<Activity>>();
			// Each enabled bit routes one FrameMetrics value into its slot; the same listener
			// object is shared by every watched window.
			this.frameListener = new Window.OnFrameMetricsAvailableListener() {
				@Override
				public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCount) {
					if ((enabledMetrics & 0x1) != 0)
						incrementBucket(frameCounts[0], frameMetrics.getMetric(8));
					if ((enabledMetrics & 0x2) != 0)
						incrementBucket(frameCounts[1], frameMetrics.getMetric(1));
					if ((enabledMetrics & 0x4) != 0)
						incrementBucket(frameCounts[2], frameMetrics.getMetric(3));
					if ((enabledMetrics & 0x8) != 0)
						incrementBucket(frameCounts[3], frameMetrics.getMetric(4));
					if ((enabledMetrics & 0x10) != 0)
						incrementBucket(frameCounts[4], frameMetrics.getMetric(5));
					if ((enabledMetrics & 0x40) != 0)
						incrementBucket(frameCounts[6], frameMetrics.getMetric(7));
					if ((enabledMetrics & 0x20) != 0)
						incrementBucket(frameCounts[5], frameMetrics.getMetric(6));
					if ((enabledMetrics & 0x80) != 0)
						incrementBucket(frameCounts[7], frameMetrics.getMetric(0));
					if ((enabledMetrics & 0x100) != 0)
						incrementBucket(frameCounts[8], frameMetrics.getMetric(2));
				}
			};
			enabledMetrics = metrics;
		}

		/**
		 * Skips a slot that was never allocated and ignores negative durations. Example: 1,600,000
		 * ns gives (500,000 + 1,600,000) / 1,000,000 = 2, so bucket 2 is incremented.
		 */
		public void incrementBucket(SparseIntArray buckets, long durationNanos) {
			if (buckets == null)
				return;
			// Round the duration to whole milliseconds.
			int i = (int)((500000L + durationNanos) / 1000000L);
			if (durationNanos >= 0L)
				buckets.put(i, buckets.get(i) + 1);
		}

		@Override
		public void addActivity(Activity activity) {
			// Created once and kept in static fields, so all aggregators deliver callbacks on the
			// same thread.
			if (metricsThread == null) {
				metricsThread = new HandlerThread("FrameMetricsAggregator");
				metricsThread.start();
				metricsHandler = new Handler(metricsThread.getLooper());
			}
			// Allocates only missing, enabled slots, so counts keep growing across every activity
			// added.
			for (int i = 0; i <= 8; i++) {
				if (this.frameCounts[i] == null && (this.enabledMetrics & 1 << i) != 0)
					this.frameCounts[i] = new SparseIntArray();
			}
			activity.getWindow().addOnFrameMetricsAvailableListener(this.frameListener, metricsHandler);
			this.activities.add(new WeakReference<Activity>(activity));
		}

		@Override
		public SparseIntArray[] removeActivity(Activity activity) {
			// Matches by identity and stops after one removal, so the loop never continues over a
			// list it has just changed.
			for (WeakReference<Activity> weakReference : this.activities) {
				if (weakReference.get() == activity) {
					this.activities.remove(weakReference);
					break;
				}
			}
			activity.getWindow().removeOnFrameMetricsAvailableListener(this.frameListener);
			// The same arrays are shared by all windows, so they include counts from activities
			// still being watched.
			return this.frameCounts;
		}
	}

	public static class BaseAggregator {
		/**
		 * Fallback for older platforms: adding does nothing and removal returns null.
		 */
		public void addActivity(Activity activity) {}

		public SparseIntArray[] removeActivity(Activity activity) {
			return null;
		}
	}

	public FrameMetricsAggregator() {
		if (Build.VERSION.SDK_INT >= 24) {
			// Mask 1 enables only bit 0x1, so only frameCounts[0] is filled.
			delegate = new Api24Aggregator(1);
		} else {
			delegate = new BaseAggregator();
		}
	}
}
