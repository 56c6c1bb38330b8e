/*
 * Recycles resources on the main thread without nesting one recycle inside another. The
 * dispatching flag marks a recycle in progress. Any dispatch made during it is posted to a
 * main-looper Handler as message 1, and the callback recycles that resource once the current one
 * has finished.
 */
package obfuscated;

import com.bumptech.glide.util.Util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainThreadDispatcher {
    public final Handler handler =
            new Handler(Looper.getMainLooper(), new MainThreadCallback());
    public boolean dispatching;

    // Runs the resource directly unless a dispatch is already in progress, then posts it
    public void dispatch(Resource<?> resource) {
        // The flag is unsynchronised, so dispatch and the Handler callback must both run on the
        // main thread.
        Util.assertMainThread();
        if (dispatching) {
            handler.obtainMessage(1, resource).sendToTarget();
        } else {
            dispatching = true;
            resource.recycle();
            dispatching = false;
        }
    }

    public static class MainThreadCallback implements Handler.Callback {
        public MainThreadCallback() {
        }

        @Override
        public boolean handleMessage(Message messsage) {
            if (messsage.what == 1) {
                Resource<?> resource = (Resource<?>) messsage.obj;
                resource.recycle();
                return true;
            }

            return false;
        }
    }
}
