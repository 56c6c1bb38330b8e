package obfuscated;

/**
 * Creates {@link TransitionHolder}s for resources of type {@code R}.
 *
 * @param <R> The type of resource.
 */
public interface AnimationFactory<R> {

    /**
     * Builds a transition from the cache and first-load flags for resource type R.
     */
    public TransitionHolder<R> createAnimation(boolean fromCache, boolean isFirst);

}
