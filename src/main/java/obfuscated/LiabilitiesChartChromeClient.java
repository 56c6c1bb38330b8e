/*
 * Sends JavaScript console messages from the liabilities chart WebView to the error log, with the
 * message, line number and source. It reports each message as handled.
 */
package obfuscated;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public class LiabilitiesChartChromeClient extends WebChromeClient {

    public LiabilitiesChartChromeClient(AssetsAndLiabilitiesFragment assetsAndLiabilitiesFragment) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger2.e("AssetsAndLiabilitiesFragment", "onConsoleMessage liabilitiesChart: %s -- From line %s of %s", consoleMessage.message(), Integer.valueOf(consoleMessage.lineNumber()), consoleMessage.sourceId());
        return true;
    }
}
