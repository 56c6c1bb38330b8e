// Stand-in for superrecyclerview 1.1.4's SuperRecyclerView, as OperationsTimelineFragment calls it.
// The served jar is built on android.support.v7's RecyclerView, so this one wraps androidx's instead.
package com.malinskiy.superrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with a full-size progress indicator, a small "more" indicator at the bottom and
 * a listener asked for more items when the last rows come into view.
 */
public class SuperRecyclerView extends FrameLayout {
    private final RecyclerView recycler;
    private final ProgressBar progress;
    private final ProgressBar moreProgress;
    private OnMoreListener onMoreListener;
    private int itemsLeftToLoadMore = 10;
    private boolean loadingMore;

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recycler = new RecyclerView(context);
        recycler.setVisibility(View.GONE);
        addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        moreProgress = new ProgressBar(context);
        moreProgress.setVisibility(View.GONE);
        addView(moreProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // In this stub, only a LinearLayoutManager (or a GridLayoutManager, which extends
                // it) can trigger a "more" request; any other layout manager never calls the
                // listener. The library also finds the last visible row for a staggered grid.
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int total = layoutManager.getItemCount();
                if (total - last <= itemsLeftToLoadMore && !loadingMore && onMoreListener != null) {
                    loadingMore = true;
                    showMoreProgress();
                    onMoreListener.onMoreAsked(total, itemsLeftToLoadMore, last);
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recycler;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recycler.setLayoutManager(layoutManager);
    }

    /** Shows the list; any change of the adapter's data ends a pending "more" load. */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recycler.setAdapter(adapter);
        progress.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                dataChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                dataChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                dataChanged();
            }
        });
    }

    private void dataChanged() {
        loadingMore = false;
        progress.setVisibility(View.GONE);
        hideMoreProgress();
    }

    public void setupMoreListener(OnMoreListener listener, int max) {
        onMoreListener = listener;
        itemsLeftToLoadMore = max;
    }

    public void showProgress() {
        recycler.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    public void showRecycler() {
        progress.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
    }

    public void showMoreProgress() {
        moreProgress.setVisibility(View.VISIBLE);
    }

    public void hideMoreProgress() {
        moreProgress.setVisibility(View.GONE);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recycler.addItemDecoration(decoration);
    }

    public void removeItemDecoration(RecyclerView.ItemDecoration decoration) {
        recycler.removeItemDecoration(decoration);
    }
}
