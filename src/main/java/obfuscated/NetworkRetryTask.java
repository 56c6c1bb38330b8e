/*
 * Runnable that queues a cleanup of expired records, then sends a request at once or queues a
 * callback task, depending on whether a connected active network exists. A WrappedRuntimeException
 * during this work reschedules the same request with the attempt count raised by one. The finish
 * callback runs in every case.
 */
package obfuscated;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkRetryTask implements Runnable {
    public final SessionManager dispatcher;
    public final TransportContext request;
    public final int retryCount;

    public NetworkRetryTask(SessionManager dispatcher, TransportContext request, int retryCount, Runnable onFinish) {
        this.dispatcher = dispatcher;
        this.request = request;
        this.retryCount = retryCount;
        this.onFinish = onFinish;
    }

    public final Runnable onFinish;

    @Override // java.lang.Runnable
    public void run() {
        try {
            SessionManager dispatcher = this.dispatcher;
            TransportContext request = this.request;
            int retryCount = this.retryCount;
            CloseableResource resource;
            Context context;
            boolean isConnected;
            try {
                ((EventStore) dispatcher.taskRunner).execute(new ExpiredRecordsCleanupTask(dispatcher.resource));
                context = dispatcher.context;
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no default network, and that
                // case counts as not connected.
                isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                if (isConnected) {
                    dispatcher.dispatchRequest(request, retryCount);
                } else {
                    resource = dispatcher.taskRunner;
                    CallbackTask2 callbackTask = new CallbackTask2(dispatcher, request, retryCount);
                    ((EventStore) resource).execute(callbackTask);
                }
            } catch (WrappedRuntimeException e) {
                // For example, a run with retryCount 2 that fails here is rescheduled with 3.
                dispatcher.scheduler.schedule(request, retryCount + 1);
            } finally {
                // This also runs when some other exception escapes, so onFinish is called before
                // that exception propagates.
                this.onFinish.run();
            }
        } catch (Throwable th) {
            // Whatever escapes is rethrown as is, and the returned value is never used because
            // sneakyThrow always throws.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException occurs and the original
        // throwable is thrown unchanged.
        throw (T) thrown;
    }
}
