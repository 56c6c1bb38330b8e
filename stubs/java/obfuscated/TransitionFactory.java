// Stand-in for Glide 3's ViewAnimationFactory, as the copies in obfuscated call it
// (TransitionFactory).
package obfuscated;

/**
 * Builds a view animation transition for a new resource, and no transition for a resource from the
 * memory cache or for one that is not the first.
 */
public class TransitionFactory<R> {
    public final ViewTransition.AnimationFactory animationFactory;
    public Matcher<R> transition;

    public TransitionFactory(ViewTransition.AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    @SuppressWarnings("unchecked")
    public Matcher<R> createTransition(boolean isFromMemoryCache, boolean isFirstResource) {
        if (isFromMemoryCache || !isFirstResource) {
            return (Matcher<R>) NoTransition.INSTANCE;
        }
        if (transition == null) {
            transition = new ViewTransition<R>(animationFactory);
        }
        return transition;
    }
}
