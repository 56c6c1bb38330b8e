// Stand-in for appcompat 1.1.0's R.dimen (rating bar star sizes), as DrawableTintManager calls it.
package obfuscated;

/**
 * Star sizes of the rating bar drawables. The served appcompat 1.2.0 has none of them.
 */
public final class ResDimen {
    /** Not in the served appcompat 1.2.0 (it was in 1.1.0): 0, no resource. */
    public static final int abc_star_big = 0;
    /** Not in the served appcompat 1.2.0 (it was in 1.1.0): 0, no resource. */
    public static final int abc_star_medium = 0;
    /** Not in the served appcompat 1.2.0 (it was in 1.1.0): 0, no resource. */
    public static final int abc_star_small = 0;

    private ResDimen() {
    }
}
