// Stand-in for Lottie's PathContent (not public in the served Lottie), as the copies in obfuscated
// call it.
package obfuscated;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.Content;

/**
 * Content that supplies a path.
 */
public interface PathContent extends Content {
    Path getPath();
}
