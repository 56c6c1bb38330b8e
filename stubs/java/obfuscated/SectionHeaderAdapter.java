// Stand-in for the sticky-headers library's StickyHeaderAdapter, as the copies HeaderMeasureCache and StickyHeaderDecoration call it.
package obfuscated;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Supplies the header of each section: an id shared by the items of one section, and the view
 * holder that shows it.
 */
public interface SectionHeaderAdapter<VH extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(RecyclerView parent);

    void onBindHeaderViewHolder(VH holder, int position);
}
