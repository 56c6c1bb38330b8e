// Stand-in for javax.inject.Provider as the Dagger copy ResultCallback (sibs' generated factories) extends it.
package obfuscated;

/**
 * Supplies an instance of T on each call to get; the same contract as Provider.
 */
public interface ValueListener<T> extends Provider<T> {
}
