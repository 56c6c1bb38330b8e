/*
 * Caches header views for a RecyclerView. Each header is created, bound, measured and laid out
 * once per header id, and its height is cached per item id. Adapter positions pass through
 * PositionMapper.resolvePosition, and layoutInfo is cast to SectionHeaderAdapter for header ids
 * and view creation. Nothing here clears the caches, so the values from the first computation are
 * kept.
 */
package obfuscated;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class HeaderMeasureCache {
    public final SectionHeaderHolder layoutInfo;
    public final RecyclerView recyclerView;
    public boolean reverseLayout;
    /**
     * Keyed by header id, so all items in one section share a single view.
     */
    public final HashMap<Long, View> viewCache;
    public final HashMap<Long, Boolean> stickyFlags = new HashMap<>();
    public final ArrayList<Boolean> firstInSectionFlags = new ArrayList<>();
    /**
     * Keyed by item id rather than header id. A header whose visibility is GONE is cached as
     * height 0.
     */
    public final HashMap<Long, Integer> heightCache = new HashMap<>();

    public HeaderMeasureCache(RecyclerView recyclerView, SectionHeaderHolder layoutInfo, boolean reverseLayout) {
        this.recyclerView = recyclerView;
        this.layoutInfo = layoutInfo;
        this.reverseLayout = reverseLayout;
        this.viewCache = new HashMap<>();
    }

    public int getHeaderHeight(RecyclerView.ViewHolder holder) {
        if (!heightCache.containsKey(holder.getItemId())) {
            View view = getHeader(holder);
            // An unresolved position returns 0 without caching anything, so a later call tries
            // again.
            if (view == null) {
                return 0;
            }
            heightCache.put(holder.getItemId(), view.getVisibility() == View.GONE ? 0 : view.getMeasuredHeight());
        }
        return heightCache.get(holder.getItemId()).intValue();
    }

    public View getHeader(RecyclerView.ViewHolder holder) {
        int position = PositionMapper.resolvePosition(recyclerView, holder.getAdapterPosition());
        if (position == -1) {
            return null;
        }
        long headerId = ((SectionHeaderAdapter) layoutInfo).getHeaderId(position);
        if (!viewCache.containsKey(headerId)) {
            // Create, bind and lay out the header once per header id.
            RecyclerView.ViewHolder headerHolder = ((SectionHeaderAdapter) layoutInfo).onCreateHeaderViewHolder(recyclerView);
            ((SectionHeaderAdapter) layoutInfo).onBindHeaderViewHolder(headerHolder, position);
            View header = headerHolder.itemView;
            // Width is forced to the RecyclerView width, and height is unconstrained so the header
            // takes its natural height. If the RecyclerView has no width yet, the width is 0 and
            // that measurement stays cached.
            header.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            // The cached view stays bound to the first position that asked for this header id.
            viewCache.put(headerId, headerHolder.itemView);
        }
        return viewCache.get(headerId);
    }

    public boolean isFirstInSection(RecyclerView.ViewHolder holder) {
        int position = PositionMapper.resolvePosition(recyclerView, holder.getAdapterPosition());
        if (position == -1) {
            return false;
        }
        // Example: with an empty list and position 3, three nulls are added and the flag is then
        // inserted at index 3.
        int size = firstInSectionFlags.size();
        // Pad the list so that the flag can be stored at the position.
        if (size < position) {
            for (int i = 0; i < position; i++) {
                firstInSectionFlags.add(null);
            }
        }
        // When the size equals the position, add appends at the end. Later calls reuse the stored
        // Boolean.
        if (firstInSectionFlags.size() <= position) {
            // Position 0 always starts a section. Header ids 7, 7, 9 make positions 0 and 2 the
            // starts.
            firstInSectionFlags.add(position, Boolean.valueOf(position == 0
                    || ((SectionHeaderAdapter) layoutInfo).getHeaderId(position) != ((SectionHeaderAdapter) layoutInfo).getHeaderId(position - 1)));
        } else if (firstInSectionFlags.get(position) == null) {
            firstInSectionFlags.set(position, position == 0
                    || ((SectionHeaderAdapter) layoutInfo).getHeaderId(position) != ((SectionHeaderAdapter) layoutInfo).getHeaderId(position - 1));
        }
        return firstInSectionFlags.get(position).booleanValue();
    }
}
