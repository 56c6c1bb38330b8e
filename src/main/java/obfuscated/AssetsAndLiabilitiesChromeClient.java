package obfuscated;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/** Logs the console messages of the assets chart page under the fragment's tag. */
public class AssetsAndLiabilitiesChromeClient extends WebChromeClient {

    public AssetsAndLiabilitiesChromeClient(AssetsAndLiabilitiesFragment assetsAndLiabilitiesFragment) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger2.e("AssetsAndLiabilitiesFragment", "onConsoleMessage assetsChart: %s -- From line %s of %s", consoleMessage.message(), Integer.valueOf(consoleMessage.lineNumber()), consoleMessage.sourceId());
        return true;
    }
}
