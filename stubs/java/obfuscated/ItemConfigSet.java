// Stand-in for the transition library's TransitionSet, as PagerContainer (AutoTransition) extends it.
package obfuscated;

import java.util.ArrayList;

/**
 * A group of transitions played together (ordering 0) or one after another (ordering 1).
 */
public class ItemConfigSet extends Transition2 {
    public final ArrayList<Transition2> transitions = new ArrayList<>();
    public boolean playTogether = true;

    public ItemConfigSet setOrdering(int ordering) {
        if (ordering == 0) {
            playTogether = true;
        } else if (ordering == 1) {
            playTogether = false;
        } else {
            throw new IllegalArgumentException("Invalid parameter for TransitionSet ordering: " + ordering);
        }
        return this;
    }

    public ItemConfigSet addConfig(Transition2 transition) {
        transitions.add(transition);
        return this;
    }
}
