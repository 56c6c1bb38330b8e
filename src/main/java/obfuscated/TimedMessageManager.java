/*
 * Tracks a current and a next timed record, each holding a weak callback and a duration. A
 * record's callback is dismissed when its timeout message fires on the main looper. pause cancels
 * the pending timeout of the current record and resume schedules it again; both act only when the
 * given callback belongs to the current record. State changes happen under one lock.
 */
package obfuscated;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class TimedMessageManager {

    public static TimedMessageManager instance;
    public final Object lock;
    public final Handler handler;
    public Record current;
    public Record next;

    public interface Callback {
        public abstract void onDismissed(int event);
    }
    
    public TimedMessageManager() {
        lock = new Object();
        // A message with what 0 carries the timed-out Record; any other what value is reported as
        // unhandled.
        handler = new Handler(Looper.getMainLooper(), new android.os.Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                switch (message.what) {
                    default:
                        return false;
                    case 0:
                        handleTimeout((Record)message.obj);
                        break;
                }
                return true;
            }
        });
    }
    
    public void pause(Callback callback) {
        synchronized (lock) {
            boolean matched;
            if (current == null || !current.matches(callback)) {
                matched = false;
            } else {
                matched = true;
            }
            // Pausing twice, or pausing a callback that is not the current one, has no effect.
            if (!matched || current.paused) {
                return;
            }
            current.paused = true;
            // Messages are removed by token because timeouts are posted with the record as their
            // obj.
            handler.removeCallbacksAndMessages(current);
        }
    }
    
    public void resume(Callback callback) {
        synchronized (lock) {
            boolean matched;
            if (current == null || !current.matches(callback)) {
               matched = false;
            } else {
                matched = true;
            }
            if (!matched || !current.paused) {
                return;
            }
            current.paused = false;
            Record record = current;
            int duration = record.durationMillis;
            // A duration of -2 makes resume schedule nothing, so the record gets no timeout here.
            if (duration == -2) {
                return;
            }
            int delay;
            // Positive durations are used as they are; -1 maps to 1500 ms, and 0 or anything below
            // -2 maps to 2750 ms. The full delay restarts, so time that passed before the pause is
            // not subtracted.
            if (duration > 0) {
                delay = duration;
            } else if (duration == -1) {
                delay = 1500;
            } else {
                delay = 2750;
            }
            // Clearing earlier messages first leaves at most one timeout pending for the record.
            handler.removeCallbacksAndMessages(record);
            Handler handler = this.handler;
            handler.sendMessageDelayed(Message.obtain(handler, 0, record), delay);
        }
    }

    public void handleTimeout(Record record) {
        synchronized (lock) {
            // A timeout for a record that is neither current nor next is stale and ignored. A
            // collected callback also produces no dismissal; otherwise onDismissed receives event
            // 2.
            if (current == record || next == record) {
                Callback callback = record.callback.get();
                if (callback != null) {
                    handler.removeCallbacksAndMessages(record);
                    callback.onDismissed(2);
                }
            }
        }
    }
    
    public static class Record {

        public WeakReference<Callback> callback;
        public int durationMillis;
        public boolean paused;

        public boolean matches(Callback other) {
            // Compares identity with the weakly held callback, so a null argument never matches
            // and a collected callback matches no non-null argument.
            return other != null && callback.get() == other;
        }
    }

}
