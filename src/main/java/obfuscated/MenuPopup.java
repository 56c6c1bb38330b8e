package obfuscated;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

/**
 * Base class for popups that show a menu as a list.
 */
public abstract class MenuPopup implements Popup, MenuPresenter,
        AdapterView.OnItemClickListener {

    /**
     * Bounds of this popup, or <code>null</code> if none were set.
     */
    public Rect bounds;

    /**
     * Measures the width of the specified list adapter.
     *
     * @param adapter The adapter to measure
     * @param altParent An alternate parent to be used when injecting new items into the adapter.
     *                  This may be null.
     * @param context The context to be used for inflating any views during the measurement
     *                process (e.g., to inflate group headers).
     * @param maxWidth The maximum allowed width that measure should return.
     * @return The measured width of the adapter, this will be <= the specified maxWidth.
     */
    public static int measureContentWidth(ListAdapter adapter, ViewGroup altParent,
                                          Context context, int maxWidth) {

        int width = 0;
        View itemView = null;
        int itemType = 0;

        // Unspecified specs let each item report its natural size.
        final int widthMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        // An empty adapter measures as 0.
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            // A view is recycled only between items of the same view type, so a type change drops
            // the held view.
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            // A throwaway parent is created once when none is given and reused for every item.
            if (altParent == null) {
                altParent = new FrameLayout(context);
            }

            itemView = adapter.getView(i, itemView, altParent);
            itemView.measure(widthMeasureSpec, heightMeasureSpec);

            final int itemWidth = itemView.getMeasuredWidth();

            // Stops at the first item reaching maxWidth; items of 120, 300, 200 with maxWidth 250
            // return 250, while 120, 200 return 200.
            if (itemWidth >= maxWidth) {
                return maxWidth;
            } else if (itemWidth > width) {
                width = itemWidth;
            }
        }

        return width;
    }

    public static boolean hasVisibleIconItems(MenuBuilder menu) {
        final int count = menu.size();
        for (int i = 0; i < count; i++) {
            final MenuItem item = menu.getItem(i);
            // Hidden items with icons do not count; an empty menu returns false.
            if (item.isVisible() && item.getIcon() != null) {
                return true;
            }
        }
        return false;
    }

    public Rect getBounds() {
        return bounds;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListAdapter adapter = (ListAdapter) parent.getAdapter();
        MenuAdapter menuAdapter;
        // A list with header or footer views wraps the menu adapter, so the item is looked up
        // through the wrapper while the menu comes from the wrapped adapter.
        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter heeaderAdapter = (HeaderViewListAdapter) adapter;
            menuAdapter = (MenuAdapter) heeaderAdapter.getWrappedAdapter();
        } else {
            menuAdapter = (MenuAdapter) adapter;
        }

        // The flag is 0 when isSelectable returns true and 4 otherwise.
        menuAdapter.menu.performItemAction((MenuItem) adapter.getItem(position), this, isSelectable() ? 0 : 4);
    }

    /**
     * Subclasses override this to change the flag passed in onItemClick.
     */
    public boolean isSelectable() {
        return true;
    }

    /**
     * Sets the anchor view that this popup should be displayed relative to when it is shown.
     * @param anchor
     */
    public abstract void setAnchorView(View anchor);

    /**
     * Sets whether the icons of the menu items are shown.
     * @param forced whether icons should be shown
     */
    public abstract void setForceShowIcon(boolean forced);

    /**
     * Sets whether the title of the menu is shown.
     * @param showTitle whether the title should be shown
     */
    public abstract void setShowTitle(boolean showTitle);

    /**
     * Sets the gravity used to align the popup relative to its anchor view.
     * @param gravity an alignment constant
     */
    public abstract void setGravity(int gravity);

    /**
     * Specifies the horizontal offset in pixels to apply to the popup's position.
     * @param x the horizontal offset in pixels
     */
    public abstract void setHorizontalOffset(int x);

    /**
     * Sets the listener to be called when the popup is dismissed.
     * @param listener the listener to be called
     */
    public abstract void setOnDismissListener(PopupWindow.OnDismissListener listener);

    /**
     * Specifies the vertical offset in pixels to apply to the popup's position.
     * @param y The vertical offset in pixels
     */
    public abstract void setVerticalOffset(int y);

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        // Nothing to initialize.
    }

    /**
     * Returns false, so this popup expands and collapses no action views.
     */
    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    public abstract void setMenu(MenuBuilder menu);
}
