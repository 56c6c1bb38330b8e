/*
 * Helpers for ARGB colour ints: composite one colour over another and replace a colour's alpha.
 */
package obfuscated;

import android.graphics.Color;

public final class ColorUtils {
    static {
        new ThreadLocal<>();
    }

    // Composites color1 over color2.
    public static int blendColors(int color1, int color2) {
        int alpha2 = Color.alpha(color2);
        int alpha1 = Color.alpha(color1);
        // Combined alpha; for example, two colours with alpha 128 give 255 - 127*127/255 = 255 -
        // 63 = 192.
        int a = 255 - (255 - alpha1) * (255 - alpha2) / 255;
        return Color.argb(a, blendChannel(Color.red(color1), alpha1, Color.red(color2), alpha2, a), blendChannel(Color.green(color1), alpha1, Color.green(color2), alpha2, a), blendChannel(Color.blue(color1), alpha1, Color.blue(color2), alpha2, a));
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Keeps the low 24 RGB bits and puts the alpha into the top 8 bits.
        return (color & 16777215) | (alpha << 24);
    }

    public static int blendChannel(int color1, int color1Alpha, int color2, int color2Alpha, int color3Alpha) {
        int a1 = color1 * 255;
        // A fully transparent result returns 0 for the channel, which also avoids dividing by
        // zero.
        if (color3Alpha == 0) {
            return 0;
        }
        // The colour1 channel is weighted by its alpha and colour2 by its alpha times (255 -
        // alpha1), then normalised; for example, opaque red 255 over anything gives
        // 255*255*255/(255*255) = 255.
        return ((a1 * color1Alpha) + ((255 - color1Alpha) * (color2 * color2Alpha))) / (color3Alpha * 255);
    }
}
