// Stand-in for Lottie's BaseLayer, as the copies in obfuscated call it.
package obfuscated;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of a composition, which owns the animations of its contents.
 */
public class BaseLayer {
    public final List<AnimatableValue<?, ?>> animations = new ArrayList<>();

    public void addAnimation(AnimatableValue<?, ?> animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }
}
