/*
 * Ties a view's remove animation to the recycler adapter's bookkeeping. The start reports the
 * removal as starting, and the end restores the view and reports it finished.
 */
package obfuscated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener for the remove animation of a recycler view item.
 */
public class RemoveAnimatorListener extends AnimatorListenerAdapter {
	public final RecyclerAdapter adapter;
	public final RecyclerView.ViewHolder holder;
	public final ViewPropertyAnimator animator;
	public final View view;

	public RemoveAnimatorListener( RecyclerAdapter adapter, final RecyclerView.ViewHolder holder,
			ViewPropertyAnimator animator, //
			View view ) {
		this.adapter = adapter;
		this.holder = holder;
		this.animator = animator;
		this.view = view;
	}

	@Override
	public void onAnimationStart( Animator animator ) {
		this.adapter.dispatchRemoveStarting( this.holder );
	}

	@Override
	public void onAnimationEnd( Animator animator ) {
		// The listener is detached first so later animations on the same animator do not call it
		// again. Alpha is reset to 1 so the view is fully visible when reused.
		this.animator.setListener( null );
		this.view.setAlpha( 1.f );
		this.adapter.dispatchRemoveFinished( this.holder );
		// The holder leaves pendingRemoves before dispatchFinishedIfDone, so that check no longer
		// counts it.
		this.adapter.pendingRemoves.remove( this.holder );
		this.adapter.dispatchFinishedIfDone();
	}
}
