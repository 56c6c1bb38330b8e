/*
 * Acts as the WebViewClient of a CustomWebView and routes each callback to two optional listeners
 * on that view. Its downloadCallback gets page start, page finish, errors, SSL errors and URL
 * loading, and its webViewClient gets the rest. Both are read on every call, so they can be set or
 * cleared at any time. Most callbacks go to webViewClient when it is set and otherwise to the
 * platform default. Page start, page finish and errors never reach the default.
 */
package obfuscated;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import wit.android.bcpBankingApp.core.CustomWebView;

/**
 * Forwards the web view callbacks to the {@link CustomWebView}'s download callback
 * and to its own web view client, falling back to the default behaviour.
 */
public class WebViewClientWrapper extends WebViewClient {

	/**
	 * Owner view whose webViewClient and downloadCallback fields decide where each callback goes.
	 */
	public final CustomWebView webView;
	
	public WebViewClientWrapper(CustomWebView webView) {
		this.webView = webView;
	}
	
	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		// When set, webViewClient replaces the default handling rather than running alongside it;
		// most methods below follow this pattern.
		if(this.webView.webViewClient != null) {
			this.webView.webViewClient.doUpdateVisitedHistory(view, url, isReload);
		} else {
			super.doUpdateVisitedHistory(view, url, isReload);
		}
	}
	
	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend) {
		if(this.webView.webViewClient != null) {
			this.webView.webViewClient.onFormResubmission(view, dontResend, resend);
		} else {
			super.onFormResubmission(view, dontResend, resend);
		}
	}
	
	@Override
	public void onLoadResource(WebView view, String url) {
		if(this.webView.webViewClient != null) {
			this.webView.webViewClient.onLoadResource(view, url);
		} else {
			super.onLoadResource(view, url);
		}
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		// The download callback is skipped while the view reports an empty page, but webViewClient
		// still gets the event.
		if (!webView.isEmptyPage()) {
			if (webView.downloadCallback != null) {
				webView.downloadCallback.onPageLoaded(url);
			}
		}
		if(this.webView.webViewClient != null) {
			this.webView.webViewClient.onPageFinished(view, url);
		}
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (!webView.isEmptyPage()) {
			if (webView.downloadCallback != null) {
				webView.downloadCallback.onPageStarted(url, favicon);
			}
		}
		if(this.webView.webViewClient != null) {
			this.webView.webViewClient.onPageStarted(view, url, favicon);
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
		if(this.webView.webViewClient != null) {
			this.webView.webViewClient.onReceivedClientCertRequest(view, request);
		} else {
			super.onReceivedClientCertRequest(view, request);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// The view handles the error first, then the download callback and webViewClient are told
		// in turn; none of them can stop the others.
		webView.handleError();
		if (this.webView.downloadCallback != null) {
			this.webView.downloadCallback.onReceivedError(errorCode, description, failingUrl);
		}
		if(this.webView.webViewClient != null) {
			this.webView.webViewClient.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		if(this.webView.webViewClient != null) {
			this.webView.webViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
		} else {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
		if(this.webView.webViewClient != null) {
			this.webView.webViewClient.onReceivedLoginRequest(view, realm, account, args);
		} else {
			super.onReceivedLoginRequest(view, realm, account, args);
		}
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// When a download callback exists it alone decides, and webViewClient is never consulted
		// for SSL errors. Without one, the platform default applies, which cancels the load.
		if (this.webView.downloadCallback != null) {
			this.webView.downloadCallback.onSslError(view, handler, error);
			// The callback should take care of maybe proceeding or canceling
		} else {
			super.onReceivedSslError(view, handler, error);
		}
	}
	
	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		if(this.webView.webViewClient != null) {
			this.webView.webViewClient.onScaleChanged(view, oldScale, newScale);
		} else {
			super.onScaleChanged(view, oldScale, newScale);
		}
	}
	
	@Override
	public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		if(this.webView.webViewClient != null) {
			this.webView.webViewClient.onUnhandledKeyEvent(view, event);
		} else {
			super.onUnhandledKeyEvent(view, event);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// A null response from either path lets the WebView fetch the resource normally.
		if(this.webView.webViewClient != null) {
			return this.webView.webViewClient.shouldInterceptRequest(view, url);
		} else {
			return super.shouldInterceptRequest(view, url);
		}
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		if(this.webView.webViewClient != null) {
			return this.webView.webViewClient.shouldOverrideKeyEvent(view, event);
		} else {
			return super.shouldOverrideKeyEvent(view, event);
		}
	}
	
	/**
	 * Always returns true, so the WebView never loads a URL on its own. A download callback takes
	 * every URL; otherwise webViewClient may claim it, and if it does not, the URL is loaded here
	 * with loadUrl.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		//this webView client handles the loading by using the download callback.
		//if no callback is set, then this do the default by calling loadUrl
		if (this.webView.downloadCallback != null) {
			this.webView.downloadCallback.handleUrl(url);
			return true;
		}

		if(this.webView.webViewClient != null) {
			if (this.webView.webViewClient.shouldOverrideUrlLoading(view, url)) {
				return true;
			}
		}
		// Reached when no download callback is set and webViewClient is absent or returned false.
		view.loadUrl(url);
		return true;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		if(this.webView.webViewClient != null) {
			return this.webView.webViewClient.shouldInterceptRequest(view, request);
		} else {
			return super.shouldInterceptRequest(view, request);
		}
	}
	
}
