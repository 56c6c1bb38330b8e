/*
 * Sends JSON requests synchronously to one of two sites and reports the outcome as
 * CommunicationData. A single shared instance holds the current SiteConfig, and getInstance
 * overwrites it on every call, so the settings passed last apply to the next sendRequest. The
 * chosen site is stored in that config and flips to the other site after some failures, so later
 * requests go to the other host.
 */
package sibs.connector.core.keystore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import obfuscated.dl;
import obfuscated.GeneralUtils;
import obfuscated.ek;
import obfuscated.ik;
import obfuscated.uk;

import sibs.connector.config.SiteConfig;
import sibs.connector.core.Utils.PrivateLogs;
import sibs.connector.core.HttpResponse;
import sibs.connector.core.callbacks.model.CommunicationData;

public final class WebServiceRequestManager {
    private static final String TAG = "Connector WebServiceRequestManager";

    public static WebServiceRequestManager instance;
    public SiteConfig config;

    /**
     * Not synchronized; each caller replaces config, possibly with null.
     */
    public static WebServiceRequestManager getInstance(SiteConfig config) {
        if (instance == null) {
            instance = new WebServiceRequestManager();
        }
        WebServiceRequestManager.instance.config = config;
        return WebServiceRequestManager.instance;
    }

    /**
     * Needs HttpResponse.appContext to be set.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) HttpResponse.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static CommunicationData buildData(boolean doesNotHaveConnection, boolean succeed, String message){
        CommunicationData data = new CommunicationData();
        data.setSucceed(succeed);
        data.setDoesntHaveConnection(doesNotHaveConnection);
        data.setMessage(message);
        return data;
    }

    /**
     * Builds the URL from the scheme, the host and the path, queues the request, and blocks the
     * calling thread until a reply arrives or timeout milliseconds pass.
     */
    public CommunicationData sendRequest(String path, String json, int timeout) {
        CommunicationData data;
        StringBuilder urlBuilder = new StringBuilder().append(SiteConfig.getScheme());
        SiteConfig siteConfig = config;
        String urlTemplate = siteConfig.urlTemplate;
        String host;
        if (urlTemplate != null) {
            // pick one of the two sites at random when none is chosen yet
            if (siteConfig.site.isEmpty()) {
                // nextInt(10) gives 0 to 9, so 0 to 4 pick the first site and 5 to 9 the second,
                // each half the time; the choice is saved in the shared config.
                siteConfig.site = new SecureRandom().nextInt(10) < 5 ? SiteConfig.sites[0] : SiteConfig.sites[1];
            }
            // Each {site} marker in the template is replaced with the chosen site name.
            host = urlTemplate.replace("{site}", siteConfig.site);
        } else {
            // Without a template the URL is only the scheme followed by the path.
            host = "";
        }
        String url = GeneralUtils.appendTwo(urlBuilder, host, path);
        PrivateLogs.i(TAG, "jsonRequestSync: url:" + url + " m: " + json);

        try {
            ik<String> future = new ik<>();
            JsonPostRequest jsonPostRequest = new JsonPostRequest(this, 1, url, future, future, json);
            // The same timeout value goes both to ek and to the wait below.
            jsonPostRequest.j = new ek(timeout, 0);
            HttpResponse.getCache().a(jsonPostRequest);
            String responseBody  = future.get(timeout, TimeUnit.MILLISECONDS);
            data = buildData(false, true, responseBody);
        } catch (Exception e) {
            String msg = e.getMessage();
            e.printStackTrace();
            PrivateLogs.e(TAG, "jsonRequestSync: " + msg);
            Throwable cause = e.getCause();
            // A cause of type uk marks no connection. Any other dl cause marks a plain failure and
            // switches sites: from the first site, compared ignoring case, to the second, and from
            // any other value to the first.
            if (cause instanceof dl) {
                boolean doesNotHaveConnection = cause instanceof uk;
                if (doesNotHaveConnection) {
                    data = buildData(true, false, "");
                } else {
                    data = buildData(false, false, "");
                    // switch to the other site
                    config.site = config.site.equalsIgnoreCase(SiteConfig.sites[0]) ? SiteConfig.sites[1] : SiteConfig.sites[0];
                }
                dl error = (dl) cause;
                HttpResponse networkResponse = error.a;
                if (networkResponse != null) {
                    String messageDebug = networkResponse.statusCode + " " + new String(networkResponse.body);
                    PrivateLogs.e(TAG, "jsonRequestSync: " + messageDebug);
                }
            } else {
                // Other exceptions are reported as no connection, without switching sites.
                data = buildData(true, false, "");
            }
        }
        return data;
    }
}
