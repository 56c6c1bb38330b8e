// Stand-in for the sticky-headers library's adapter-position check, as the copies StickyHeaderDecoration and HeaderMeasureCache call it.
package obfuscated;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Checks a holder's adapter position against the adapter the RecyclerView shows.
 */
public final class PositionMapper {
    private PositionMapper() {
    }

    /**
     * Returns the position when the RecyclerView's adapter has an item there, or -1 (no position).
     */
    public static int resolvePosition(RecyclerView recyclerView, int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return RecyclerView.NO_POSITION;
        }
        return position;
    }
}
