/*
 * After each page finishes loading, it injects the chart script built by the
 * assets-and-liabilities fragment by loading it as a URL into the same web view. This only happens
 * while that fragment is attached to its activity.
 */
package obfuscated;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AutoLoadWebViewClient extends WebViewClient {
    public final AssetsAndLiabilitiesFragment fragment;

    public AutoLoadWebViewClient(AssetsAndLiabilitiesFragment f) {
        this.fragment = f;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (this.fragment.isAttachedToActivity()) {
            webView.loadUrl(AssetsAndLiabilitiesFragment.buildChartScript(this.fragment, 1));
        }
    }
}
