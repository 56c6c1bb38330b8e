// Stand-in for android-maps-utils' R.id, as the copy MarkerBubble calls it; it is the served library's id.
package obfuscated;

/**
 * View ids of the served maps utility library.
 */
public final class BubbleViewIds {
    public static final int text = com.google.maps.android.R.id.amu_text;

    private BubbleViewIds() {
    }
}
