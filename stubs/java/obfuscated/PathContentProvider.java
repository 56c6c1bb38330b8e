// Stand-in for Lottie's PathContent, as the copies in obfuscated call it (PathContentProvider).
package obfuscated;

import android.graphics.Path;

import java.util.List;

/**
 * Content that supplies a path and is told which contents come before and after it.
 */
public interface PathContentProvider {
    void setContents(List<ContentNode> contentsBefore, List<ContentNode> contentsAfter);

    Path getPath();
}
