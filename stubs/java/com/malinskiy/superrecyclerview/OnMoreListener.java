// Stand-in for superrecyclerview's OnMoreListener, as OperationsTimelineFragment calls it.
package com.malinskiy.superrecyclerview;

/** Told when the list is scrolled near its end, so the next page can be loaded. */
public interface OnMoreListener {
    void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
