/*
 * Maps the RecyclerView appearance, disappearance, persistence and change callbacks onto moves,
 * fade-ins, removals and cross-fades. Non-move work is not run here; it is queued on the pending
 * lists of RecyclerAdapter, which is what this class casts itself to, so every concrete subclass
 * must be that type. A callback returns true when it queued or started work that needs a later
 * pending-animation run. Subclasses provide only animateMove.
 */
package obfuscated;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewHolderAccess;

public abstract class BaseItemAnimator extends RecyclerView.ItemAnimator {
    public boolean supportsChangeAnimations = true;

    public abstract boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY);

    public final void onAddStarting(RecyclerView.ViewHolder item) {
    }

    public final void onChangeStarting(RecyclerView.ViewHolder item) {
    }

    public final void onRemoveStarting(RecyclerView.ViewHolder item) {
    }

    public final void dispatchAddFinished(RecyclerView.ViewHolder item, boolean directionReversed) {
        dispatchAnimationFinished(item);
    }

    public final void dispatchRemoveFinished(RecyclerView.ViewHolder item, boolean directionReversed) {
    }

    @Override
    public boolean animateAppearance(RecyclerView.ViewHolder item, RecyclerView.ItemAnimator.ItemHolderInfo preLayoutInfo, RecyclerView.ItemAnimator.ItemHolderInfo postLayoutInfo) {
        // An appearing item that had a different pre-layout position is treated as a move. For
        // example, pre (0,100) and post (0,200) becomes animateMove(item, 0, 100, 0, 200).
        if (preLayoutInfo != null && (preLayoutInfo.left != postLayoutInfo.left || preLayoutInfo.top != postLayoutInfo.top)) {
            return animateMove(item, preLayoutInfo.left, preLayoutInfo.top, postLayoutInfo.left, postLayoutInfo.top);
        }
        RecyclerAdapter recyclerAdapter = (RecyclerAdapter) this;
        // A genuinely new item has its running animation cleared and starts fully transparent. It
        // is then queued so the fade-in can start later.
        recyclerAdapter.resetAnimation(item);
        item.itemView.setAlpha(0.0f);
        recyclerAdapter.pendingAdditions.add(item);
        return true;
    }

    @Override
    public boolean animateDisappearance(RecyclerView.ViewHolder item, RecyclerView.ItemAnimator.ItemHolderInfo preLayoutInfo, RecyclerView.ItemAnimator.ItemHolderInfo postLayoutInfo) {
        int fromX = preLayoutInfo.left;
        int fromY = preLayoutInfo.top;
        View view = item.itemView;
        // With no post-layout info, the view's current left and top are used as the destination.
        int toX = postLayoutInfo == null ? view.getLeft() : postLayoutInfo.left;
        int toY = postLayoutInfo == null ? view.getTop() : postLayoutInfo.top;
        // An invalid holder, or one that does not change position, is queued as a removal instead
        // of being moved.
        if (ViewHolderAccess.isInvalid(item) || (fromX == toX && fromY == toY)) {
            RecyclerAdapter recyclerAdapter = (RecyclerAdapter) this;
            recyclerAdapter.resetAnimation(item);
            recyclerAdapter.pendingRemovals.add(item);
            return true;
        }
        // The view is placed at its destination with its width and height unchanged, and then
        // animated from the old coordinates.
        view.layout(toX, toY, view.getWidth() + toX, view.getHeight() + toY);
        return animateMove(item, fromX, fromY, toX, toY);
    }

    @Override
    public boolean animatePersistence(RecyclerView.ViewHolder item, RecyclerView.ItemAnimator.ItemHolderInfo preLayoutInfo, RecyclerView.ItemAnimator.ItemHolderInfo postLayoutInfo) {
        // An unchanged position finishes at once and returns false, because nothing was queued.
        if (preLayoutInfo.left == postLayoutInfo.left && preLayoutInfo.top == postLayoutInfo.top) {
            dispatchAnimationFinished(item);
            return false;
        }
        return animateMove(item, preLayoutInfo.left, preLayoutInfo.top, postLayoutInfo.left, postLayoutInfo.top);
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, RecyclerView.ItemAnimator.ItemHolderInfo preLayoutInfo, RecyclerView.ItemAnimator.ItemHolderInfo postLayoutInfo) {
        int toLeft;
        int toTop;
        int fromX = preLayoutInfo.left;
        int fromY = preLayoutInfo.top;
        // When the new holder is ignored, its target becomes the pre-layout position, so no
        // movement happens.
        if (ViewHolderAccess.shouldIgnore(newHolder)) {
            toLeft = preLayoutInfo.left;
            toTop = preLayoutInfo.top;
        } else {
            toLeft = postLayoutInfo.left;
            toTop = postLayoutInfo.top;
        }
        RecyclerAdapter recyclerAdapter = (RecyclerAdapter) this;
        // Reusing one holder for both states reduces the change to a plain move.
        if (oldHolder == newHolder) {
            return recyclerAdapter.animateMove(oldHolder, fromX, fromY, toLeft, toTop);
        }
        // resetAnimation clears the old view's translation and alpha, so they are captured first
        // and restored afterwards. This lets the outgoing view continue from where it currently
        // appears.
        float prevTranslationX = oldHolder.itemView.getTranslationX();
        float prevTranslationY = oldHolder.itemView.getTranslationY();
        float prevAlpha = oldHolder.itemView.getAlpha();
        recyclerAdapter.resetAnimation(oldHolder);
        oldHolder.itemView.setTranslationX(prevTranslationX);
        oldHolder.itemView.setTranslationY(prevTranslationY);
        oldHolder.itemView.setAlpha(prevAlpha);
        recyclerAdapter.resetAnimation(newHolder);
        // Shifts the new view back onto the old view's visual spot. For example, fromX 0, toLeft
        // 100 and prevTranslationX 10 gives -(int)(100 - 10) = -90. The int cast drops any
        // fraction.
        newHolder.itemView.setTranslationX((float) (-((int) (((float) (toLeft - fromX)) - prevTranslationX))));
        newHolder.itemView.setTranslationY((float) (-((int) (((float) (toTop - fromY)) - prevTranslationY))));
        // The new view starts transparent and is queued with both holders and both coordinate
        // pairs.
        newHolder.itemView.setAlpha(0.0f);
        recyclerAdapter.pendingChanges.add(new RecyclerAdapter.ChangeInfo(oldHolder, newHolder, fromX, fromY, toLeft, toTop));
        return true;
    }
}
