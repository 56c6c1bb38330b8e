// Stand-in for Lottie's Content, as the copies in obfuscated call it (ContentNode).
package obfuscated;

import java.util.List;

/**
 * A piece of a shape layer that is told which contents come before and after it.
 */
public interface ContentNode {
    void attachContents(List<ContentNode> contentsBefore, List<ContentNode> contentsAfter);
}
