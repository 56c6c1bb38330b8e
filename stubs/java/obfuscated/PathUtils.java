// Stand-in for Lottie's Utils.applyTrimPathIfNeeded, as the copies in obfuscated call it
// (PathUtils); it hands the trimming on to the served Lottie.
package obfuscated;

import android.graphics.Path;

import com.airbnb.lottie.utils.Utils;

/**
 * Applies trim paths to paths.
 */
public final class PathUtils {
    /**
     * Trims the path to the part that the trim content leaves visible: start and end are percents,
     * the offset is in degrees.
     */
    public static void applyContent(Path path, LayerContent trimPath) {
        if (trimPath == null || trimPath.hidden) {
            return;
        }
        Utils.applyTrimPathIfNeeded(path, trimPath.firstAnimation.getValue() / 100f,
                trimPath.secondAnimation.getValue() / 100f, trimPath.thirdAnimation.getValue() / 360f);
    }
}
