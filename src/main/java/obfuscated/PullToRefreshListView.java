package obfuscated;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The list's header row shows refresh state: TAP_TO_REFRESH, PULL_TO_REFRESH, RELEASE_TO_REFRESH,
 * then REFRESHING. resetHeader returns it to TAP_TO_REFRESH. The header is list position 0, so
 * setSelection(1) scrolls it out of view.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener 
{
	/**
	 * Listener notified when the user asks for a refresh
	 */
	public OnRefreshListener mOnRefreshListener;

	/**
	 * To be used when the list is scrolled
	 * Fired when the list is scrolled
	 */
	public OnScrollListener mOnScrollListener;
	
	/** True if we are in a fling/scroll to touch confirmation */
	public boolean mLockScrollWhileRefreshing;

	/** Inidcates whether to use vertical scroll bar when list view user push to refresh */
	public boolean mScrollBarVerticalWhenLoadMore = true;

	public int mCurrentScrollState;				
	public int mRefreshState;				
	public RotateAnimation mFlipAnimation;			
	public RotateAnimation mReverseFlipAnimation;	
	public LayoutInflater mInflater;				// LayoutInflater to inflate our header view
	public int mHeaderHeight;
	public TextView mTitleText;					// Text label for pull to refresh
	public ProgressBar mProgressBar;				// Spinner for showing the user that we are loading
	public TextView mLastUpdatedText;

	public int mHeaderPaddingTop;
	
	// Arrow image (img de uma seta virada para baixo) 
	public ImageView mRefreshImage;
	
	// For managing the header views
	public RelativeLayout mHeader;					// Header layout

	public int mTouchStartY;
	private final static int TAP_TO_REFRESH = 1;
	private final static int PULL_TO_REFRESH = 2;
	private final static int RELEASE_TO_REFRESH = 3;
	private final static int REFRESHING = 4;

	public PullToRefreshListView(Context context) 
	{
		super(context);
		
		// The arrow turns 180 degrees around its center in 250 ms and stays turned. The reverse
		// animation undoes it.
		mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(250);
		mFlipAnimation.setFillAfter(true);
		mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(250);
		mReverseFlipAnimation.setFillAfter(true);

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Adicionar um header que servirá para mostrar o estado das actualizações forçadas ao fundo da página mais a imagem da seta ou do progress bar
		mHeader = (RelativeLayout) mInflater.inflate(PullToRefreshResources.pull_to_refresh_header, this, false);

		mTitleText = (TextView) mHeader.findViewById(PullToRefreshViewIds.pull_to_refresh_text);
		mRefreshImage = (ImageView) mHeader.findViewById(PullToRefreshViewIds.pull_to_refresh_image);
		mProgressBar = (ProgressBar) mHeader.findViewById(PullToRefreshViewIds.pull_to_refresh_progress);
		mLastUpdatedText = (TextView) mHeader.findViewById(PullToRefreshViewIds.pull_to_refresh_updated_at);

		
		mRefreshImage.setMinimumHeight(50);
		mHeader.setOnClickListener(new HeaderClickListener());
		// The header's top padding at rest, restored after a pull has stretched it.
		mHeaderPaddingTop = mHeader.getPaddingTop();
		
		mRefreshState = TAP_TO_REFRESH;

		addHeaderView(mHeader);
		// Our own listener is registered on super. The overridden setOnScrollListener only stores
		// the caller's listener, and onScroll forwards to it.
		super.setOnScrollListener(this);

		// measure height of the header
		ViewGroup.LayoutParams p = mHeader.getLayoutParams();
		
		if (p == null) 
		{
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// The header is measured by hand before any layout so mHeaderHeight is known for the pull
		// thresholds. A positive height is exact; otherwise the height is unconstrained.
		int childWidthSpec = getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		
		if (lpHeight > 0) 
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} 
		else 
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		
		mHeader.measure(childWidthSpec, childHeightSpec);
		mHeaderHeight = mHeader.getMeasuredHeight();
	}

	@Override
	public void onAttachedToWindow() 
	{
		super.onAttachedToWindow();

		// Starts scrolled past the header.
		setSelection(1);
	}

	/**
	 * Invoked when the refresh view is clicked on. This is mainly used when there's only a few items
	 * in the list and it's not possible to drag the list.
	 */
	public class HeaderClickListener implements OnClickListener 
	{
		@Override
		public void onClick(View v) {
			// Clicks during a refresh are ignored, so one refresh doesn't fire the listener twice.
			if (mRefreshState != REFRESHING) 
			{
				setRefreshing();
				
				// invoke refresh listener
				startRefresh();
			}
		}
	}

	public void startRefresh()
	{
		if(mOnRefreshListener != null)
			mOnRefreshListener.onRefresh();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		// When the refresh view is completely visible, change the text to say "Release to refresh..." and flip the arrow drawable.
		if (mCurrentScrollState == SCROLL_STATE_TOUCH_SCROLL && mRefreshState != REFRESHING) 
		{
			if (firstVisibleItem == 0) 
			{
				mRefreshImage.setVisibility(View.VISIBLE);
				
				// Keeps a 20 pixel slack: the header counts as not fully pulled while its bottom
				// is under its height plus 20 and its top is above the list top.
				if ((mHeader.getBottom() < mHeaderHeight + 20 && mHeader.getTop() < 0) || mRefreshState == RELEASE_TO_REFRESH) 
				{
					if (mHeader.getBottom() < mHeaderHeight + 20 && mRefreshState != PULL_TO_REFRESH) 
					{
						mTitleText.setText(PullToRefreshStrings.pull_to_refresh_pull_label);
						
						// The arrow is flipped back only when coming from the release state. From
						// the tap state it was never flipped.
						if (mRefreshState != TAP_TO_REFRESH) 
						{
							mRefreshImage.clearAnimation();
							mRefreshImage.startAnimation(mReverseFlipAnimation);
						}
						mRefreshState = PULL_TO_REFRESH;
					}
				}
				else
				{
					mTitleText.setText(PullToRefreshStrings.pull_to_refresh_release_label);
					
					mRefreshImage.clearAnimation();
					mRefreshImage.startAnimation(mFlipAnimation);
					mRefreshState = RELEASE_TO_REFRESH;
				}
			} 
			else 
			{
				// Dragging the header out of view during the touch resets it.
				mRefreshImage.setVisibility(View.GONE);
				resetHeader();
			}
		} 
		// força para que a lista esteja sempre no topo da página Top e a apresentar o refresh quando existe scrolling e atinge o limite do scroll.
		else if (mCurrentScrollState == SCROLL_STATE_FLING && firstVisibleItem == 0 && mRefreshState != REFRESHING) 
		{
			// A fling that reaches the header jumps back to the first item and locks. Later fling
			// frames keep it hidden until the scroll goes idle or a new touch starts.
			setSelection(1);
			mLockScrollWhileRefreshing = true;
		} 
		else if (mLockScrollWhileRefreshing && mCurrentScrollState == SCROLL_STATE_FLING) 
		{
			setSelection(1);
		}
		
		if (mOnScrollListener != null) 
		{
			// Fire Event!
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		mCurrentScrollState = scrollState;
		
		// 0 is SCROLL_STATE_IDLE.
		if (mCurrentScrollState == 0)
			mLockScrollWhileRefreshing = false;

		// Pass on event
		if (mOnScrollListener != null) 
		{
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		int y = (int) event.getY();
		// Any touch releases the fling lock.
		mLockScrollWhileRefreshing = false;

		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
				mTouchStartY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				int historySize = event.getHistorySize();
				// Only historical samples move the header. A move event with no history changes
				// nothing.
				for (int i = 0; i < historySize; i++) 
				{
					if (mRefreshState == RELEASE_TO_REFRESH) 
					{
						// Empurra o tamanho do header para fora da página (estica-o) para o poder apresentar.
						if (isVerticalFadingEdgeEnabled()) 
							setVerticalScrollBarEnabled(false);

						int historicalY = (int) event.getHistoricalY(i);

						// Calculate the padding to apply to the header
						int topPadding = (int) ((historicalY - mTouchStartY - mHeaderHeight) / 1.7);
						mHeader.setPadding(mHeader.getPaddingLeft(), topPadding, mHeader.getPaddingRight(), mHeader.getPaddingBottom());
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isForceVerticalScroll()) 
				{
					if (!isVerticalScrollBarEnabled()) 
						setVerticalScrollBarEnabled(true);
				}
				
				if (getFirstVisiblePosition() == 0 && mRefreshState != REFRESHING) 
				{
					// Refreshes only from the release state with the header not partly above the
					// top. Otherwise the header is reset and scrolled away.
					if ((mHeader.getBottom() < mHeaderHeight) && mHeader.getTop() < 0	|| mRefreshState != RELEASE_TO_REFRESH) 
					{
						// The reset is skipped only when the header's bottom is at least its
						// height and its top is below the list top.
						if (!(mHeader.getBottom() >= mHeaderHeight) || !(mHeader.getTop() > 0)) 
						{
							resetHeader();
							setSelection(1);
						}
					} 
					else 
					{
						mRefreshState = REFRESHING;
						setRefreshing();
						startRefresh();
					}
				}
				
				break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Sets the header to the refreshing state
	 */
	public void setRefreshing()
	{
		// Padding is restored first so the stretched header snaps back to its normal size.
		restoreHeaderPadding();
		mRefreshImage.setVisibility(View.GONE);
		// We need this hack, otherwise it will keep the previous drawable.
		mRefreshImage.setImageDrawable(null);
		mProgressBar.setVisibility(View.VISIBLE);

		// Set refreshing text
		mTitleText.setText(PullToRefreshStrings.pull_to_refresh_refreshing_label);
		mRefreshState = REFRESHING;
	}

	/**
	 * Force-clear the header when the refreshing finished
	 */
	public void onRefreshComplete() 
	{
		resetHeader();
		// Scrolls the header away only if it is showing. A user scrolled further down keeps their
		// place.
		if (getFirstVisiblePosition() == 0) 
		{
			invalidateViews();
			setSelection(1);
		}
	}

	/**
	 * Restores the header padding
	 */
	public final void restoreHeaderPadding()
	{
		mHeader.setPadding(mHeader.getPaddingLeft(), mHeaderPaddingTop, mHeader.getPaddingRight(), mHeader.getPaddingBottom());
	}

	/**
	 * Resets the list to a normal state after a refresh
	 */
	public final void resetHeader()
	{
		// Does nothing in the tap state, so repeated calls from onScroll don't keep redoing the
		// views.
		if(mRefreshState != TAP_TO_REFRESH)
		{
			mRefreshState = TAP_TO_REFRESH;
			restoreHeaderPadding();
			mTitleText.setText(PullToRefreshStrings.pull_to_refresh_tap_label);
			
			// Puts the arrow back, since setRefreshing cleared its drawable.
			mRefreshImage.setImageResource(PullToRefreshIds.ic_pulltorefresh_arrow);
			mRefreshImage.clearAnimation();
			mRefreshImage.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Indicates if force to scroll vertical bar or not
	 */
	public boolean isForceVerticalScroll() 
	{
		return mScrollBarVerticalWhenLoadMore;
	}

	/**
	 * Configuar se forçar o scroller também deve ser ativo ou não. De outra forma não irá sempre apresentar.
	 * @param value
	 */
	public void setForceVerticalScrollBarEnabled(boolean value) 
	{
		mScrollBarVerticalWhenLoadMore = value;
	}

	/**
	 * Define the text to present in the last updated label. If the title is null then it won't present the label
	 * @param label The text to present the user as the label for when the page was last updated
	 */
	public void setLastUpdated(CharSequence label) 
	{
		if (label != null) 
		{
			mLastUpdatedText.setVisibility(View.VISIBLE);
			mLastUpdatedText.setText(label);
		} 
		else 
		{
			mLastUpdatedText.setVisibility(View.GONE);
		}
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) 
	{
		mOnRefreshListener = onRefreshListener;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) 
	{
		mOnScrollListener = l;
	}

	// Callback to allow refresher to know about metodo de atualização
	public interface OnRefreshListener 
	{
		public void onRefresh();
	}

	@Override
	public void setAdapter(ListAdapter adapter) 
	{
		super.setAdapter(adapter);
		// A new adapter starts with the header hidden.
		setSelection(1);
	}
}
