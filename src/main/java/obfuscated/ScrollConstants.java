/*
 * Holds mutable static float tuning values, two at top level and two in FadeConstants, which any
 * code may reassign.
 */
package obfuscated;

public class ScrollConstants {
    public static float threshold = 0.3f;
    public static float maxScale = 256.0f;

    public static class FadeConstants {
        public static float fadeDistance = 10.0f;
        public static float fadeRatio = 1.0f;
    }
}
