/*
 * Copies a RecyclerView's scroll state into the owner's dragging flag. The flag is true only while
 * the state is 1 and false for every other state, and scroll offsets are ignored.
 */
package obfuscated;

import androidx.recyclerview.widget.RecyclerView;

public class DraggingScrollListener extends RecyclerView.OnScrollListener {
    public final ScrollStateHolder owner;

    public DraggingScrollListener(ScrollStateHolder owner1) {
        this.owner = owner1;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        // state 1 is the dragging state
        this.owner.dragging = !(i != 1);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
    }
}
