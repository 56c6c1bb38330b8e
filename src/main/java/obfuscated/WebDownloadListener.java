/*
 * Forwards each web view download request to the CustomWebView's downloadCallback, adding a file
 * name that URLUtil guesses from the URL, the Content-Disposition header and the MIME type.
 */
package obfuscated;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import wit.android.bcpBankingApp.core.CustomWebView;

public class WebDownloadListener implements DownloadListener {
   public final CustomWebView webView;

   public WebDownloadListener(CustomWebView webView) {
      this.webView = webView;
   }

   @Override
   public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
      String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
      // The callback is read on each download; when it is null, the request is dropped and nothing
      // happens.
      CustomWebView.DownloadCallback callback = this.webView.downloadCallback;
      if (callback != null) {
         callback.onDownloadRequested(url, fileName, mimeType, contentLength, contentDisposition, userAgent);
      }

   }
}
