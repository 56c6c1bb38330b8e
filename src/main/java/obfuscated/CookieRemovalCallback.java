package obfuscated;

import android.webkit.ValueCallback;

/** Logs the end of the cookie removal that precedes a new simulator token. */
public class CookieRemovalCallback implements ValueCallback<Boolean> {
    public final CreditSimulatorFragment fragment;

    public CookieRemovalCallback(CreditSimulatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveValue(Boolean removed) {
        Logger2.info(CreditSimulatorFragment.TAG, "cookies removed=%s", removed);
    }
}
