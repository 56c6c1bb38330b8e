// Stand-in for core's FontsContractCompat, as the typeface copies in obfuscated call it (FontInfo fields).
package obfuscated;

import android.net.Uri;

/**
 * Font provider results.
 */
public final class FontContract {
    private FontContract() {
    }

    /**
     * One font file returned by a font provider.
     */
    public static class FontInfo {
        public Uri uri;
        public int ttcIndex;
        public int weight;
        public boolean italic;
    }
}
