/*
 * Turns a web view download request into a call on the view's download callback, with a file name
 * guessed from the URL, content disposition and MIME type.
 */
package obfuscated;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import wit.android.bcpBankingApp.core.CustomWebView;

public class WebViewDownloadListener implements DownloadListener {

    public final CustomWebView webView;

    public WebViewDownloadListener(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        // Without a callback set, the request is dropped.
        if (this.webView.downloadCallback != null) {
            this.webView.downloadCallback.onDownloadRequested(url, fileName, mimeType, contentLength, contentDisposition, userAgent);
        }
    }
}
