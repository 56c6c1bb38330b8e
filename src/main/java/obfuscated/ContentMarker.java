/*
 * Extends LifecycleCallbacks with an empty nested Marker interface and adds no methods.
 */
package obfuscated;

public interface ContentMarker extends LifecycleCallbacks {
    public interface Marker {}
}
