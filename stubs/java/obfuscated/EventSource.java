// Stand-in for lifecycle's LifecycleOwner under the name ResultListener2 (a copy in obfuscated)
// uses for the source of an event. It is a LifecycleProvider, the name the generated-adapter copy
// uses for the same owner.
package obfuscated;

/**
 * The owner whose lifecycle sent an event.
 */
public interface EventSource extends LifecycleProvider {
}
