// Stand-in for the transition library's Fade, as PagerContainer (AutoTransition) creates it.
package obfuscated;

/**
 * Fades views in (mode 1) or out (mode 2).
 */
public class ItemConfig extends Transition2 {
    public final int fadingMode;

    public ItemConfig(int fadingMode) {
        this.fadingMode = fadingMode;
    }
}
