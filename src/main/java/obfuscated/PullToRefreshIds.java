/*
 * Integer resource identifiers for the pull-to-refresh arrow, an icon and the header background
 * drawable.
 */
package obfuscated;

public final class PullToRefreshIds {
    public static final int ic_pulltorefresh_arrow;
    public static final int icon = 2131231091;
    public static final int pull_to_refresh_header_background = 2131231169;

    static {
        ic_pulltorefresh_arrow = 2131231061;
    }
}
