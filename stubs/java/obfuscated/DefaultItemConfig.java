// Stand-in for the transition library's ChangeBounds, as PagerContainer (AutoTransition) creates it.
package obfuscated;

/**
 * Moves and resizes views to their new bounds.
 */
public class DefaultItemConfig extends Transition2 {
}
