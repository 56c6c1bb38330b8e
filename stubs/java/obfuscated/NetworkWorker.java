// Stand-in for Volley's NetworkDispatcher under this name, as sibs' HttpResponse starts it. Volley
// is not served; this is a plain stand-in.
package obfuscated;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

import sibs.connector.core.HttpResponse;

/**
 * Takes requests off the network queue, performs them and hands the text or the error to the
 * delivery executor (the main looper), which calls the request's listeners.
 */
public class NetworkWorker extends Thread {
    public final BlockingQueue<jk> networkQueue;
    public final BasicNetwork network;
    public final DiskBasedCache cache;
    public final Executor delivery;
    /** Set before interrupt() to make the thread end. */
    public volatile boolean quit = false;

    public NetworkWorker(BlockingQueue<jk> networkQueue, BasicNetwork network, DiskBasedCache cache, Executor delivery) {
        this.networkQueue = networkQueue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        while (true) {
            final jk request;
            try {
                request = networkQueue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
                continue;
            }
            if (request.canceled) {
                continue;
            }
            try {
                HttpResponse response = network.performRequest(request);
                final String parsed = request.parse(response);
                NetworkLog.d("network-complete " + response.statusCode + " " + request.url);
                delivery.execute(new Runnable() {
                    @Override
                    public void run() {
                        request.deliverResponse(parsed);
                    }
                });
            } catch (dl error) {
                deliverError(request, error);
            } catch (Exception e) {
                deliverError(request, new dl(e));
            }
        }
    }

    private void deliverError(final jk request, final dl error) {
        NetworkLog.d("network-error " + request.url + " " + error);
        delivery.execute(new Runnable() {
            @Override
            public void run() {
                request.deliverError(error);
            }
        });
    }
}
