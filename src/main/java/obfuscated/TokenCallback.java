package obfuscated;

import android.net.Uri;

/**
 * Opens the simulator page once the token arrives: the "destinationUrl" argument with the token
 * as its "token" parameter (inferred). Without a token the screen shows its load error.
 */
public class TokenCallback implements StringCallback {
    public final CreditSimulatorFragment fragment;

    public TokenCallback(CreditSimulatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String token) {
        if (!fragment.isAttachedToActivity() || fragment.webView == null) {
            return;
        }
        if (StringUtils.isNullOrEmpty(token)) {
            fragment.showLoadError();
            return;
        }
        String url = fragment.getArguments().getString("destinationUrl");
        fragment.webView.loadUrl(Uri.parse(url).buildUpon().appendQueryParameter("token", token).build().toString());
    }
}
