// Stand-in for android-maps-utils' R.layout, as the copy MarkerBubble calls it; it is the served library's layout.
package obfuscated;

/**
 * Layout ids of the served maps utility library.
 */
public final class BubbleLayouts {
    public static final int text_bubble = com.google.maps.android.R.layout.amu_text_bubble;

    private BubbleLayouts() {
    }
}
