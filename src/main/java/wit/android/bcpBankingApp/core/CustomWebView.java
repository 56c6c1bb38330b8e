package wit.android.bcpBankingApp.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import obfuscated.Logger2;
import obfuscated.WebDownloadListener;
import obfuscated.WebViewClientWrapper;

/**
 * WebView of the app's web screens: every page event, download and page command goes to a
 * {@link DownloadCallback}; the pages can call "ajaxHandler" (ajaxBegin/ajaxDone), "HTMLOUT"
 * (processHTML) and "nativeHandler" (command), and ask for a file upload.
 */
public class CustomWebView extends WebView {
    /** Request code of the upload chooser, whose result comes back through handleActivityResult. */
    public static final int UPLOAD_REQUEST_CODE = 4701;
    private static final String EMPTY_PAGE = "about:blank";

    /** The view whose page last asked for a file; the upload chooser answers it. */
    public static CustomWebView uploadTarget;

    public DownloadCallback downloadCallback;
    /** The client set by a screen; the wrapper forwards every event to it. */
    public WebViewClient webViewClient;
    public Fragment host;
    public ValueCallback<Uri[]> uploadCallback;
    public boolean ajaxHandlerActive = true;
    public boolean extractHtml;
    public String html;

    /** The screen side of the web view. */
    public interface DownloadCallback {
        void hideLoading();

        void handleUrl(String url);

        void onLoadStarted();

        void onPageStarted(String url, Bitmap favicon);

        void onPageLoaded(String url);

        void onSslError(WebView view, SslErrorHandler handler, SslError error);

        void onDownloadStart(String url, String userAgent, String contentDisposition, long contentLength, String mimeType, String contentAsBase64);

        void onJsCommand(String nativeCommand);

        void onReceivedError(int errorCode, String description, String failingUrl);

        /** A file download the page started; handed on as a download with no inline content. */
        default void onDownloadRequested(String url, String fileName, String mimeType, long contentLength, String contentDisposition, String userAgent) {
            onDownloadStart(url, userAgent, contentDisposition, contentLength, mimeType, null);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        super.setWebViewClient(new WebViewClientWrapper(this));
        setDownloadListener(new WebDownloadListener(this));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                uploadCallback = filePathCallback;
                uploadTarget = CustomWebView.this;
                return true;
            }
        });
        addJavascriptInterface(new PageBridge(), "ajaxHandler");
        addJavascriptInterface(new PageBridge(), "HTMLOUT");
        addJavascriptInterface(new PageBridge(), "nativeHandler");
    }

    /** Sets the callback of the page events and the screen that starts the upload chooser. */
    public void setListeners(DownloadCallback callback, Fragment host) {
        this.downloadCallback = callback;
        this.host = host;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
    }

    public void setAjaxHandlerActive(boolean active) {
        this.ajaxHandlerActive = active;
    }

    public boolean shouldInjectAjaxHandler() {
        return ajaxHandlerActive;
    }

    public boolean shouldExtractHtml() {
        return extractHtml;
    }

    /** True while the view shows the blank page it loads after an error. */
    public boolean isEmptyPage() {
        String url = getUrl();
        return url == null || EMPTY_PAGE.equals(url);
    }

    /** After a load error the failed page is replaced by a blank one. */
    public void handleError() {
        stopLoading();
        loadUrl(EMPTY_PAGE);
    }

    /** Opens the system file picker for the page that asked for an upload. */
    public static void openUploadChooser() {
        CustomWebView target = uploadTarget;
        if (target == null || target.host == null) {
            Logger2.e("CustomWebView", "openUploadChooser no page waiting for a file");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        target.host.startActivityForResult(Intent.createChooser(intent, null), UPLOAD_REQUEST_CODE);
    }

    /** Hands the picked file (or none) to the page that asked for it. */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != UPLOAD_REQUEST_CODE || uploadCallback == null) {
            return;
        }
        Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
        uploadCallback.onReceiveValue(result);
        uploadCallback = null;
        uploadTarget = null;
    }

    /** Stops the page and frees the view. */
    public void destroyWebView() {
        if (uploadTarget == this) {
            uploadTarget = null;
        }
        stopLoading();
        removeAllViews();
        destroy();
    }

    /** The objects the page scripts call; each call is handed to the callback on the UI thread. */
    public class PageBridge {
        @JavascriptInterface
        public void ajaxBegin() {
            post(() -> {
                if (downloadCallback != null) {
                    downloadCallback.onLoadStarted();
                }
            });
        }

        @JavascriptInterface
        public void ajaxDone() {
            post(() -> {
                if (downloadCallback != null) {
                    downloadCallback.hideLoading();
                }
            });
        }

        @JavascriptInterface
        public void processHTML(String pageHtml) {
            html = pageHtml;
        }

        @JavascriptInterface
        public void command(String nativeCommand) {
            post(() -> {
                if (downloadCallback != null) {
                    downloadCallback.onJsCommand(nativeCommand);
                }
            });
        }
    }
}
