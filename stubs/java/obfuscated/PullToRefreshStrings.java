// Stand-in for the pull-to-refresh library's R.string, as the copy PullToRefreshListView calls it.
package obfuscated;

/**
 * The header's state labels. The library is not served, so they are its default texts, which
 * TextView.setText takes as they are.
 */
public final class PullToRefreshStrings {
    public static final String pull_to_refresh_pull_label = "Pull to refresh...";
    public static final String pull_to_refresh_release_label = "Release to refresh...";
    public static final String pull_to_refresh_refreshing_label = "Loading...";
    public static final String pull_to_refresh_tap_label = "Tap to refresh...";

    private PullToRefreshStrings() {
    }
}
