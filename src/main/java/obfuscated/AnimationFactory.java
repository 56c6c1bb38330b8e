package obfuscated;

/**
 * Creates {@link Matcher}s for resources of type {@code R}.
 *
 * @param <R> The type of resource.
 */
public interface AnimationFactory<R> {

    /**
     * Builds a transition from the cache and first-load flags for resource type R.
     */
    public Matcher<R> createAnimation(boolean fromCache, boolean isFirst);

}
