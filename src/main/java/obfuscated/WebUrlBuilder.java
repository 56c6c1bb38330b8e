package obfuscated;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pt.millennium.corpApp.R;

/**
 * Builds the screen that shows a web page inside the app (disclaimer links, document links),
 * titled with the given text.
 */
public final class WebUrlBuilder {

    private WebUrlBuilder() {
    }

    /** A screen showing url, with title in the header. */
    public static BaseDataFragment build(String title, String url) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /** The web page screen; links followed in the page stay in it. */
    public static class WebPageFragment extends BaseDataFragment {
        public WebView webView;

        @Override
        public String getHeaderTitle() {
            return getArguments().getString("title");
        }

        @Override
        public boolean shouldGetData(View rootView) {
            webView = (WebView) rootView.findViewById(R.id.WebUrlView);
            webView.setWebViewClient(new WebViewClient());
            String url = getArguments().getString("url");
            Logger2.info("WebUrlBuilder", "shouldGetData loading url=%s", url);
            if (!StringUtils.isNullOrEmpty(url)) {
                webView.loadUrl(url);
            }
            return false;
        }

        @Override
        public void onDestroyView() {
            if (webView != null) {
                webView.destroy();
            }
            super.onDestroyView();
        }

        @Override
        public boolean hasSavedData(Bundle bundle) {
            return false;
        }

        @Override
        public int getLayoutId() {
            return R.layout.screen_web_url;
        }

        @Override
        public void restoreInstanceState(Bundle bundle) {
        }

        @Override
        public void saveState(Bundle bundle) {
        }

        @Override
        public String getFragmentTag() {
            return "WebUrlFragment";
        }
    }
}
