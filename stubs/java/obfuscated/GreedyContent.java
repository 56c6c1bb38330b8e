// Stand-in for Lottie's GreedyContent (not public in the served Lottie), as the copies in
// obfuscated call it.
package obfuscated;

import com.airbnb.lottie.animation.content.Content;

import java.util.ListIterator;

/**
 * Content that takes over the contents before it.
 */
public interface GreedyContent {
    void absorbContent(ListIterator<Content> contents);
}
