// Stand-in for the pull-to-refresh library's R.id, as the copy PullToRefreshListView calls it.
package obfuscated;

/**
 * View ids inside the pull_to_refresh_header layout (PullToRefreshResources). The library is not
 * served, so these are the numeric ids the app's resource table gives these names (ids sort by
 * name: after ptr_layout and pull_out, before radio); res/values/public.xml must pin them.
 */
public final class PullToRefreshViewIds {
    public static final int pull_to_refresh_image = 2131363018;
    public static final int pull_to_refresh_progress = 2131363019;
    public static final int pull_to_refresh_text = 2131363020;
    public static final int pull_to_refresh_updated_at = 2131363021;

    private PullToRefreshViewIds() {
    }
}
