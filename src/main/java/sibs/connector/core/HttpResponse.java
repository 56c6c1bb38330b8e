/*
 * Pairs a response value, whose fields other than timestamp are final, with static state shared
 * across the connector: the application context and a lazily built request queue. getCache builds
 * the queue once, on a disk cache in the app cache directory and a network stack that uses a
 * pinning socket factory. It then replaces the queue's cache worker and network workers with newly
 * started threads and turns off network debug logging. appContext must be set before getCache
 * runs, because the disk cache location is read from it.
 */
package sibs.connector.core;

import android.content.Context;

import java.net.HttpURLConnection;
import java.security.cert.CertificateException;
import java.util.Map;

import obfuscated.RequestQueue;
import obfuscated.CacheWorker;
import obfuscated.BasicNetwork;
import obfuscated.DiskBasedCache;
import obfuscated.NetworkLog;
import obfuscated.NetworkWorker;
import obfuscated.SecureHttpStack;

import sibs.connector.core.Utils.PinningTrustManager;
import sibs.connector.core.Utils.PrivateLogs;

public class HttpResponse {

  public final int statusCode;
  public final byte[] body;
  public final Map<String, String> headers;
  public final boolean fromCache;
  public long timestamp;

  public HttpResponse(byte[] body, Map<String, String> headers) {
    // Defaults to status 200, not from cache, with a zero timestamp.
    this(HttpURLConnection.HTTP_OK, body, headers, false, 0L);
  }

  public HttpResponse(int statusCode, byte[] body, Map<String, String> headers,
                      boolean fromCache, long timestamp) {
    this.statusCode = statusCode;
    this.body = body;
    this.headers = headers;
    this.fromCache = fromCache;
    this.timestamp = timestamp;
  }

  public static Context appContext;
  public static RequestQueue cache;

  public static RequestQueue getCache(){
        if(cache == null){
            try {
                DiskBasedCache _cacheMBM = new DiskBasedCache(appContext.getCacheDir());
                // Building the pinned socket factory and stack can raise CertificateException,
                // which the catch below turns into a null return.
                BasicNetwork dialogActionListener = new BasicNetwork(new SecureHttpStack(PinningTrustManager.getSocketFactory()));
                RequestQueue queue = new RequestQueue(_cacheMBM, dialogActionListener);
                cache = queue;
                // Stop any running workers before starting new ones.
                if (queue.cacheWorker != null) {
                    CacheWorker cacheWorker = queue.cacheWorker;
                    cacheWorker.quit = true;
                    cacheWorker.interrupt();
                }
                for (NetworkWorker networkWorker : queue.networkWorkers) {
                    if (networkWorker != null) {
                        networkWorker.quit = true;
                        networkWorker.interrupt();
                    }
                }
                // Each new worker gets the queue's own cache queue, network queue, cache and
                // delivery, so all workers serve one shared set of pending requests.
                queue.cacheWorker = new CacheWorker(queue.cacheQueue, queue.networkQueue, queue.cache, queue.delivery);
                queue.cacheWorker.start();
                // The number of network threads equals the length of networkWorkers as allocated
                // by RequestQueue.
                for (int i = 0; i < queue.networkWorkers.length; i++) {
                    NetworkWorker networkWorker = new NetworkWorker(queue.networkQueue, queue.network, queue.cache, queue.delivery);
                    queue.networkWorkers[i] = networkWorker;
                    networkWorker.start();
                }
                NetworkLog.debug = false;
            } catch (CertificateException ex) {
                PrivateLogs.d("HCE", ex.toString());
                // Callers must handle null; if cache was not yet assigned, the next call runs the
                // whole setup again.
                return null;
            }
        }
      return cache;
  }

}
