/*
 * When a page finishes loading while the owning fragment is attached, runs the script from
 * AssetsAndLiabilitiesFragment.buildChartScript with argument 0. It then loads the stored url into
 * the owner's liabilitiesChart.
 */
package obfuscated;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UrlReloadWebViewClient extends WebViewClient {
		public final AssetsAndLiabilitiesFragment owner;
		public final String url;

		public UrlReloadWebViewClient(AssetsAndLiabilitiesFragment owner, String url) {
         this.owner = owner;
			this.url = url;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
         if(owner.isAttachedToActivity()) {
				view.loadUrl(AssetsAndLiabilitiesFragment.buildChartScript(this.owner, 0));
            this.owner.liabilitiesChart.loadUrl(this.url);
         }
		}
	}
