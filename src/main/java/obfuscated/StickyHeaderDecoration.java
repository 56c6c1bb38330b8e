/*
 * Draws section headers for a RecyclerView and reserves space for them. HeaderMeasureCache decides
 * which items start a section and supplies header views and heights. getItemOffsets gives a
 * section's first item top space equal to its header height unless floating is set. drawHeaders
 * paints headers under or over the items, depending on drawOrder. The inner observer keeps the
 * cache's per-position flags aligned with adapter changes, clearing cached views on each change.
 * It also stores the flags of removed items by item id so their disappearing views still get
 * offsets.
 */
package obfuscated;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    public class AdapterDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            // A full data change drops every cached view and flag, so all of them are worked out
            // again.
            HeaderMeasureCache headerMeasureCache = StickyHeaderDecoration.this.cache;
            headerMeasureCache.viewCache.clear();
            headerMeasureCache.firstInSectionFlags.clear();
            headerMeasureCache.stickyFlags.clear();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            HeaderMeasureCache headerMeasureCache = StickyHeaderDecoration.this.cache;
            headerMeasureCache.viewCache.clear();
            // Inserting nulls shifts later flags by itemCount. With 5 flags and 2 items inserted
            // at 3, indexes 3 and 4 become null and the old flags 3 and 4 move to 5 and 6.
            if (headerMeasureCache.firstInSectionFlags.size() > positionStart) {
                for (int index = 0; index < itemCount; index++) {
                    headerMeasureCache.firstInSectionFlags.add(positionStart, null);
                }
            }
            // The item just after the inserted range has a new predecessor, so its flag is reset;
            // in the example above, that is index 5.
            if (headerMeasureCache.firstInSectionFlags.size() > positionStart + itemCount) {
                headerMeasureCache.firstInSectionFlags.set(positionStart + itemCount, null);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            HeaderMeasureCache headerMeasureCache = StickyHeaderDecoration.this.cache;
            headerMeasureCache.viewCache.clear();
            // This runs only when flags exist past the removed range; otherwise only viewCache is
            // cleared.
            if (headerMeasureCache.firstInSectionFlags.size() > positionStart + itemCount) {
                // Remember the flags of the removed items so their disappearing views keep their headers
                for (int index = 0; index < itemCount; index++) {
                    RecyclerView.ViewHolder holder = headerMeasureCache.recyclerView.findViewHolderForAdapterPosition(positionStart + index);
                    if (holder != null) {
                        headerMeasureCache.stickyFlags.put(holder.getItemId(), headerMeasureCache.firstInSectionFlags.get(positionStart + index));
                    }
                }
                // The item after the range gets a new predecessor, so its flag is reset first.
                // Removing 2 items at 1 from 6 flags nulls index 3, then removes index 1 twice,
                // which leaves that null at index 1.
                headerMeasureCache.firstInSectionFlags.set(positionStart + itemCount, null);
                for (int index = 0; index < itemCount; index++) {
                    headerMeasureCache.firstInSectionFlags.remove(positionStart);
                }
            }
        }
    }

    public final HeaderMeasureCache cache;
    /**
     * When true, every item gets a zero offset, so headers are drawn across item content instead
     * of in reserved space.
     */
    public boolean floating;
    public final AdapterDataObserver observer;
    /**
     * Selects whether onDraw or onDrawOver calls drawHeaders. Any other value, including null,
     * draws no headers.
     */
    public TimelinePosition drawOrder;

    public StickyHeaderDecoration(HeaderMeasureCache headerMeasureCache, boolean floating, TimelinePosition timelinePosition) {
        this.floating = floating;
        this.drawOrder = timelinePosition;
        this.cache = headerMeasureCache;
        this.observer = new AdapterDataObserver();
    }

    public final void drawHeaders(Canvas canvas, RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        Float previousHeaderTop = null;
        // Walks the children from last to first. In a reverse layout, each header can then be
        // pushed against the one drawn just before it.
        for (int index = childCount - 1; index >= 0; index--) {
            View childAt = recyclerView.getChildAt(index);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childAt);
            // Skipped children draw no header and leave previousHeaderTop unchanged.
            if (layoutParams.isItemRemoved() || layoutParams.isViewInvalid()) {
                continue;
            }
            float translationY = ViewCompat.getTranslationY(childAt);
            // In a reverse layout, the child at index 0 draws a header even when it is not the
            // first item of its section.
            if (index == 0 && this.cache.reverseLayout || this.cache.isFirstInSection(holder)) {
                View createHeaderView = this.cache.getHeader(holder);
                // Hidden headers are skipped and do not move previousHeaderTop.
                if (createHeaderView.getVisibility() != View.VISIBLE) {
                    continue;
                } else {
                    int headerHeight = this.cache.getHeaderHeight(holder);
                    // In a reverse layout, a header whose row top is above 0 is pinned at 0, and
                    // translationY is then added. For example, a decorated top of -30 with a
                    // translation of 5 gives 5.
                    float headerTop = (this.cache.reverseLayout && layoutManager.getDecoratedTop(childAt) < 0 ? 0.0f : layoutManager.getDecoratedTop(childAt)) + translationY;
                    // Push the header up so it does not overlap the header drawn below it
                    if (this.cache.reverseLayout && previousHeaderTop != null && previousHeaderTop.floatValue() < headerHeight + headerTop) {
                        // With a previous top of 100, a height of 40 and this top at 80, 100 < 120
                        // holds, so this header moves to 60.
                        headerTop = previousHeaderTop.floatValue() - headerHeight;
                    }
                    // save and restore keep this translation from affecting later drawing on the
                    // canvas.
                    canvas.save();
                    canvas.translate(0.0f, headerTop);
                    createHeaderView.draw(canvas);
                    canvas.restore();
                    previousHeaderTop = Float.valueOf(headerTop);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        boolean hasHeader;
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        // When layoutParams.isItemRemoved() holds, the flag is looked up in stickyFlags by holder.getItemId(). It is
        // computed once from the found position if missing.
        if (layoutParams.isItemRemoved()) {
            if (!this.cache.stickyFlags.containsKey(holder.getItemId())) {
                // A result of -1 means no position was found, and the item then gets no header
                // space.
                int findPosition = PositionMapper.resolvePosition(this.cache.recyclerView, holder.getAdapterPosition());
                if (findPosition == -1) {
                    hasHeader = false;
                } else {
                    HeaderMeasureCache headerMeasureCache = this.cache;
                    // An item starts a section when it is at position 0 or its section id differs
                    // from the previous one. With ids 1, 1, 2, position 2 starts a section and
                    // position 1 does not.
                    headerMeasureCache.stickyFlags.put(holder.getItemId(), findPosition == 0
                            || ((ItemInfoSource) headerMeasureCache.layoutInfo).getSectionId(findPosition) != ((ItemInfoSource) headerMeasureCache.layoutInfo).getSectionId(findPosition - 1));
                    hasHeader = this.cache.stickyFlags.get(holder.getItemId()).booleanValue();
                }
            } else {
                hasHeader = this.cache.stickyFlags.get(holder.getItemId()).booleanValue();
            }
        } else {
            hasHeader = this.cache.isFirstInSection(holder);
        }
        // Either case gives a zero rect. Otherwise only the top is set, pushing the item down by
        // its header height.
        if (this.floating || !hasHeader) {
            rect.set(0, 0, 0, 0);
        } else {
            rect.set(0, this.cache.getHeaderHeight(holder), 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // Drawing here, before the children are drawn, puts the headers beneath the item views.
        if (this.drawOrder == TimelinePosition.UnderItems) {
            drawHeaders(canvas, recyclerView);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // Drawing here, after the children are drawn, puts the headers on top of the item views.
        if (this.drawOrder == TimelinePosition.OverItems) {
            drawHeaders(canvas, recyclerView);
        }
    }
}
