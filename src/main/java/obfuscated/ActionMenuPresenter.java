/*
 * Decides which menu items appear as buttons on an action bar and which go into an overflow popup,
 * and manages that popup and sub-menu popups. initForMenu must run first: it fixes the width
 * budget, the action limit and the overflow button. flagActionItems then spends that budget item
 * by item, marking each item as an action button or not, and updateMenuView places or removes the
 * overflow button from the result. Popups share state with the presenter: overflowPopup,
 * subMenuPopup, postedOpenRunnable and openSubMenuId are set when a popup opens or is queued and
 * cleared when it is dismissed. The callbacks forward popup events to the presenter's own
 * callback.
 */
package obfuscated;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.AppCompatWidgetAccess;

import java.util.ArrayList;

public class ActionMenuPresenter extends BaseMenuPresenter implements ItemActionProvider.Listener {
    /**
     * Group ids of items already shown as buttons. flagActionItems clears it on each pass and uses
     * it to keep a group together, either all on the bar or all demoted.
     */
    public final SparseBooleanArray actionItemIds = new SparseBooleanArray();
    /**
     * Width in pixels the bar may use. initForMenu sets it to half the display width unless
     * widthLimitSet is true.
     */
    public int availableWidth;
    /**
     * Most items shown as buttons, counting the overflow button's slot once it is reserved. Each
     * Set flag beside a setting keeps initForMenu from replacing a value chosen elsewhere.
     */
    public int maxActionItems;
    public boolean maxActionItemsSet;
    public int minCellSize;
    public OverflowMenuButton overflowButton;
    public OverflowPopup overflowPopup;
    public Drawable overflowIcon;
    /**
     * Non-null from when showOverflowMenu posts an open until the runnable runs or
     * dismissPopupMenus cancels it, so a second open is never queued meanwhile.
     */
    public OpenOverflowRunnable postedOpenRunnable;
    /**
     * While true, overflowIcon holds an icon waiting for the button. initForMenu applies it when
     * it creates the button and then clears both fields.
     */
    public boolean pendingOverflowIcon;
    public PopupItemData popupItemData;
    public final PopupCallbacks popupCallbacks = new PopupCallbacks();
    /**
     * Item id of the sub-menu last opened; it is reset to 0 when the sub-menu popup is dismissed.
     */
    public int openSubMenuId;
    public boolean reserveOverflow;
    public boolean reserveOverflowSet;
    /**
     * availableWidth less the overflow button's measured width when overflow is reserved; this is
     * the starting budget of flagActionItems.
     */
    public int remainingWidth;
    public SubMenuPopup subMenuPopup;
    /**
     * When true, flagActionItems spends width in whole cells of at least minCellSize rather than
     * in raw pixels.
     */
    public boolean widthLimited;
    public boolean widthLimitSet;
    /**
     * When true, any visible item with an expanded action view drops the limit to 0. Only items
     * that must be buttons, or items whose group is already on the bar, then get a place.
     */
    public boolean expandedActionViewsExclusive;

    /**
     * Set on both popup kinds, so events from either one reach the presenter's callback.
     */
    public class PopupCallbacks implements MenuPresenter.Callback {
        /**
         * Returns false for the root menu itself. For a sub-menu it records the owning item's id,
         * then returns the presenter callback's answer, or false when there is no callback.
         */
        @Override
        public boolean onOpenSubMenu(MenuBuilder subMenu) {
            if (subMenu == ActionMenuPresenter.this.menu) {
                return false;
            }
            ActionMenuPresenter.this.openSubMenuId = ((SubMenuBuilder) subMenu).item.getItemId();
            MenuPresenter.Callback cb = ActionMenuPresenter.this.callback;
            return cb != null ? cb.onOpenSubMenu(subMenu) : false;
        }

        /**
         * Closing a sub-menu closes the whole root menu as well, before the presenter's callback
         * is told.
         */
        @Override
        public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
            if (menu instanceof SubMenuBuilder) {
                menu.getRootMenu().close(false);
            }
            MenuPresenter.Callback cb = ActionMenuPresenter.this.callback;
            if (cb != null) {
                cb.onCloseMenu(menu, allMenusAreClosing);
            }
        }
    }

    public class SubMenuPopup extends MenuPopupHelper {
        public SubMenuPopup(Context context, SubMenuBuilder subMenu, View anchorView) {
            super(context, subMenu, anchorView, false, AndroidAttrs.actionOverflowMenuStyle, 0);
            // A sub-menu whose item is not a button is opened from the overflow. It is anchored to
            // the overflow button, or to the menu view when no button exists. Items on the bar
            // keep the anchor passed in.
            if (!subMenu.item.isActionButton()) {
                View anchor = ActionMenuPresenter.this.overflowButton;
                this.anchorView = anchor == null ? (View) ActionMenuPresenter.this.menuView : anchor;
            }
            setCallback(ActionMenuPresenter.this.popupCallbacks);
        }

        /**
         * Forgets the popup and the open id before super runs, so dismissSubMenu afterwards
         * returns false.
         */
        @Override
        public void onDismiss() {
            ActionMenuPresenter actionMenuPresenter = ActionMenuPresenter.this;
            actionMenuPresenter.subMenuPopup = null;
            actionMenuPresenter.openSubMenuId = 0;
            super.onDismiss();
        }
    }

    public class OverflowPopup extends MenuPopupHelper {
        public OverflowPopup(Context context, MenuBuilder menu, View anchorView, boolean overflowOnly) {
            super(context, menu, anchorView, overflowOnly, AndroidAttrs.actionOverflowMenuStyle, 0);
            // The popup aligns to the end edge of its anchor.
            gravity = Gravity.END;
            setCallback(ActionMenuPresenter.this.popupCallbacks);
        }

        /**
         * Dismissing the overflow closes the whole menu with close(true) before the popup
         * reference is dropped.
         */
        @Override
        public void onDismiss() {
            MenuBuilder menuBuilder = ActionMenuPresenter.this.menu;
            if (menuBuilder != null) {
                menuBuilder.close(true);
            }
            ActionMenuPresenter.this.overflowPopup = null;
            super.onDismiss();
        }
    }

    /**
     * Posted to the menu view, so the overflow opens on a later pass of the UI thread, after the
     * menu is told its mode changed.
     */
    public class OpenOverflowRunnable implements Runnable {
        public OverflowPopup popup;

        public OpenOverflowRunnable(OverflowPopup popup) {
            this.popup = popup;
        }

        @Override
        public void run() {
            MenuBuilder menuBuilder = ActionMenuPresenter.this.menu;
            if (menuBuilder != null) {
                MenuBuilder.Callback menuCallback = menuBuilder.callback;
                if (menuCallback != null) {
                    menuCallback.onMenuModeChanged(menuBuilder);
                }
            }
            View menuView = (View) ActionMenuPresenter.this.menuView;
            // The popup is kept only if the menu view is attached to a window (its token is
            // non-null) and tryShow succeeds. Otherwise overflowPopup is left unchanged.
            if (!(menuView == null || menuView.getWindowToken() == null || !this.popup.tryShow())) {
                ActionMenuPresenter.this.overflowPopup = this.popup;
            }
            // Cleared in every case, so showOverflowMenu can post again.
            ActionMenuPresenter.this.postedOpenRunnable = null;
        }
    }

    /**
     * The button at the end of the bar that opens the overflow; it asks for no divider on either
     * side.
     */
    public class OverflowMenuButton extends TintedImageView implements ActionMenuView.ActionMenuChildView {
        @Override
        public boolean needsDividerBefore() {
            return false;
        }

        @Override
        public boolean needsDividerAfter() {
            return false;
        }

        public OverflowMenuButton(Context context) {
            super(context, null, AndroidAttrs.actionOverflowButtonStyle);
            setClickable(true);
            setFocusable(true);
            setVisibility(View.VISIBLE);
            setEnabled(true);
            DeviceChecker.setTooltipText(this, getContentDescription());
            // canForwardTouch opens the overflow and answers true. getPopup returns the current
            // overflow popup, or null before one has been shown.
            setOnTouchListener(new ForwardingListener(this) {
                @Override
                public Popup getPopup() {
                    OverflowPopup overflowPopup = ActionMenuPresenter.this.overflowPopup;
                    if (overflowPopup == null) {
                        return null;
                    }
                    return overflowPopup.getPopup();
                }

                @Override
                public boolean canForwardTouch() {
                    ActionMenuPresenter.this.showOverflowMenu();
                    return true;
                }

                // While an open is still queued, the stop is refused with false. Otherwise the
                // overflow is dismissed or its pending open is cancelled.
                @Override
                public boolean onForwardingStopped() {
                    if (ActionMenuPresenter.this.postedOpenRunnable != null) {
                        return false;
                    }
                    ActionMenuPresenter.this.dismissPopupMenus();
                    return true;
                }
            });
        }

        /**
         * If super reports the click handled, nothing more happens. Otherwise the click sound
         * (effect 0) plays and the overflow opens. The click is reported as handled in both cases.
         */
        @Override
        public boolean performClick() {
            if (super.performClick()) {
                return true;
            }
            playSoundEffect(0);
            ActionMenuPresenter.this.showOverflowMenu();
            return true;
        }

        /**
         * After the frame is set, the background's hotspot becomes a square of side max(width,
         * height), centred on the padded content. For 96 by 144 with no padding, halfEdge is 72
         * and the centre is (48, 72), giving bounds (-24, 0, 120, 144).
         */
        @Override
        public boolean setFrame(int left, int top, int right, int bottom) {
            boolean changed = super.setFrame(left, top, right, bottom);
            Drawable d = getDrawable();
            Drawable bg = getBackground();
            if (!(d == null || bg == null)) {
                int width = getWidth();
                int height = getHeight();
                int halfEdge = Math.max(width, height) / 2;
                int offsetX = (((getPaddingLeft() - getPaddingRight()) + width) / 2) + 0;
                int offsetY = ((0 + ((getPaddingTop() - getPaddingBottom()) + height)) / 2) + 0;
                bg.setHotspotBounds(offsetX - halfEdge, offsetY - halfEdge, offsetX + halfEdge, offsetY + halfEdge);
            }
            return changed;
        }
    }

    /**
     * Lets item views reach the open sub-menu popup; it gives null when none is open.
     */
    public class PopupItemData extends ActionMenuItemView.PopupCallback {
        @Override
        public Popup getPopup() {
            return subMenuPopup != null ? subMenuPopup.getPopup() : null;
        }
    }

    public ActionMenuPresenter(Context context) {
        super(context, LayoutIds.abc_action_menu_layout, LayoutIds.abc_action_menu_item_layout);
    }

    /**
     * Must run before flagActionItems, since it fills remainingWidth, maxActionItems and
     * minCellSize.
     */
    @Override
    public void initForMenu(Context context, MenuBuilder menuBuilder) {
        super.initForMenu(context, menuBuilder);
        Resources res = context.getResources();
        if (!this.reserveOverflowSet) {
            this.reserveOverflow = true;
        }
        if (!this.widthLimitSet) {
            // Half the display width in pixels, for example 540 on a screen 1080 pixels wide.
            this.availableWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        }
        // Chosen by screen size in dp. A 411 by 891 phone gives 3, a screen 320 wide gives 2 and
        // one 550 wide gives 4. A smallest width above 600, or a large width and height, gives 5.
        if (!this.maxActionItemsSet) {
            Configuration config = context.getResources().getConfiguration();
            int width = config.screenWidthDp;
            int height = config.screenHeightDp;
            this.maxActionItems = (config.smallestScreenWidthDp <= 600 && width <= 600 && (width <= 960 || height <= 720) && (width <= 720 || height <= 960)) ? (width < 500 && ((width <= 640 || height <= 480) && (width <= 480 || height <= 640))) ? width >= 360 ? 3 : 2 : 4 : 5;
        }
        int widthBudget = this.availableWidth;
        if (this.reserveOverflow) {
            // The button is created only once and measured unconstrained, so its width can be
            // taken from the budget.
            if (this.overflowButton == null) {
                OverflowMenuButton overflowMenuButton = new OverflowMenuButton(this.appContext);
                this.overflowButton = overflowMenuButton;
                if (this.pendingOverflowIcon) {
                    overflowMenuButton.setImageDrawable(this.overflowIcon);
                    this.overflowIcon = null;
                    this.pendingOverflowIcon = false;
                }
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                this.overflowButton.measure(spec, spec);
            }
            widthBudget -= this.overflowButton.getMeasuredWidth();
        } else {
            // With no overflow reserved, the button is dropped and the whole width stays
            // available.
            this.overflowButton = null;
        }
        this.remainingWidth = widthBudget;
        // The smallest cell is 56 dp in pixels, for example 147 at density 2.625.
        this.minCellSize = (int) (res.getDisplayMetrics().density * 56.0f);
    }

    /**
     * Makes two passes over the visible items. The first counts items with bit 2 of showAsAction,
     * which always become buttons, and bit 1, which become buttons only if slots and width allow.
     * It also notes whether any item must overflow. The second pass spends width and slots in list
     * order and marks each item. It returns true in every case.
     */
    @Override
    public boolean flagActionItems() {
        ArrayList<MenuItemImpl> visibleItems;
        int itemsSize;
        MenuBuilder menuBuilder = this.menu;
        if (menuBuilder != null) {
            visibleItems = menuBuilder.getVisibleItems();
            itemsSize = visibleItems.size();
        } else {
            visibleItems = null;
            itemsSize = 0;
        }
        int maxActions = this.maxActionItems;
        int widthLimit = this.remainingWidth;
        int querySpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ViewGroup viewGroup = (ViewGroup) this.menuView;
        int hasOverflow = 0;
        int requestedItems = 0;
        int requiredItems = 0;
        for (int i = 0; i < itemsSize; i++) {
            MenuItemImpl item = visibleItems.get(i);
            if ((item.showAsAction & 2) == 2) {
                requiredItems++;
            } else if ((item.showAsAction & 1) == 1) {
                requestedItems++;
            } else {
                hasOverflow = 1;
            }
            if (this.expandedActionViewsExclusive && item.actionViewExpanded) {
                maxActions = 0;
            }
        }
        // One slot goes to the overflow button when it is reserved and needed. With a limit of 3,
        // two bit-2 items and two bit-1 items make 4, which is more than 3. The limit becomes 2,
        // and maxActionsLeft is 2 - 2 = 0.
        if (this.reserveOverflow && (hasOverflow != 0 || requestedItems + requiredItems > maxActions)) {
            maxActions--;
        }
        int maxActionsLeft = maxActions - requiredItems;
        // Group marks from the last pass are discarded, so each call decides groups afresh.
        this.actionItemIds.clear();
        int cellsRemaining = 0;
        int cellSize = 0;
        // Width is split into whole cells, and the leftover is shared out. For example, 540 pixels
        // with 147-pixel cells gives 3 cells, and the 99 pixels left over make each cell 147 + 33
        // = 180.
        if (this.widthLimited) {
            int minCell = this.minCellSize;
            int cells = widthLimit / minCell;
            cellSize = minCell + ((widthLimit % minCell) / cells);
            cellsRemaining = cells;
        }
        int firstActionWidth = 0;
        for (int index = 0; index < itemsSize; index++) {
            MenuItemImpl item = visibleItems.get(index);
            // Bit-2 items become buttons whatever the slots or width, but they still use up width
            // and cells and mark their group.
            if ((item.showAsAction & 2) == 2) {
                View v = getItemView(item, null, viewGroup);
                if (this.widthLimited) {
                    cellsRemaining -= AppCompatWidgetAccess.measureChildForCells(v, cellSize, cellsRemaining, querySpec, 0);
                } else {
                    v.measure(querySpec, querySpec);
                }
                int measuredWidth = v.getMeasuredWidth();
                widthLimit -= measuredWidth;
                // The first button's width is kept as the overshoot allowed when the bar is not
                // width limited.
                if (firstActionWidth == 0) {
                    firstActionWidth = measuredWidth;
                }
                if (item.groupId != 0) {
                    this.actionItemIds.put(item.groupId, true);
                }
                item.setIsActionButton(true);
            } else if ((item.showAsAction & 1) == 1) {
                int groupID = item.groupId;
                boolean inGroup = this.actionItemIds.get(groupID);
                // A bit-1 item is tried only while slots remain or its group is already on the
                // bar. Some width must also be left, plus a free cell when width limited.
                boolean isAction = (maxActionsLeft > 0 || inGroup) && widthLimit > 0 && (!this.widthLimited || cellsRemaining > 0);
                if (isAction) {
                    View itemView = getItemView(item, null, viewGroup);
                    if (this.widthLimited) {
                        int cells = AppCompatWidgetAccess.measureChildForCells(itemView, cellSize, cellsRemaining, querySpec, 0);
                        cellsRemaining -= cells;
                        // An item that fits in no cell stays in the overflow.
                        if (cells == 0) {
                            isAction = false;
                        }
                    } else {
                        itemView.measure(querySpec, querySpec);
                    }
                    int size = itemView.getMeasuredWidth();
                    widthLimit -= size;
                    if (firstActionWidth == 0) {
                        firstActionWidth = size;
                    }
                    // A width-limited bar may not overshoot. Otherwise an item may overshoot by
                    // less than the first button's width: with 100 pixels left, a 150-pixel item
                    // leaves -50, which passes if the first button was 120 wide.
                    if (this.widthLimited) {
                        isAction &= widthLimit >= 0;
                    } else {
                        isAction &= widthLimit + firstActionWidth > 0;
                    }
                }
                // A group that gets a button is marked, so its later items may follow even without
                // a free slot.
                if (isAction && groupID != 0) {
                    this.actionItemIds.put(groupID, true);
                } else if (inGroup) {
                    // the group lost its place, so earlier items of it go back to the overflow
                    this.actionItemIds.put(groupID, false);
                    int j = 0;
                    while (j < index) {
                        MenuItemImpl groupItem = visibleItems.get(j);
                        if (groupItem.groupId == groupID) {
                            // Slots held by demoted items are given back.
                            if (groupItem.isActionButton()) {
                                maxActionsLeft++;
                            }
                            groupItem.setIsActionButton(false);
                        }
                        j++;
                    }
                }
                if (isAction) {
                    maxActionsLeft--;
                }
                item.setIsActionButton(isAction);
            } else {
                // Items with neither bit set always go to the overflow.
                item.setIsActionButton(false);
            }
        }
        return true;
    }

    /**
     * The non-short-circuit | runs both dismissals; the result is true if either one found
     * something.
     */
    public boolean dismissPopups() {
        return dismissPopupMenus() | dismissSubMenu();
    }

    /**
     * Cancelling a queued open counts as a dismissal and returns at once, but only when the menu
     * view is there to remove it from. Otherwise this returns true whenever an overflow popup
     * exists, and dismisses it only if it is showing.
     */
    public boolean dismissPopupMenus() {
        OpenOverflowRunnable runnable = this.postedOpenRunnable;
        if (runnable != null) {
            MenuItemView menuItemView = this.menuView;
            if (menuItemView != null) {
                ((View) menuItemView).removeCallbacks(runnable);
                this.postedOpenRunnable = null;
                return true;
            }
        }
        MenuPopupHelper popup = this.overflowPopup;
        if (popup == null) {
            return false;
        }
        if (popup.isShowing()) {
            popup.popup.dismiss();
        }
        return true;
    }

    /**
     * Returns true whenever a sub-menu popup exists, whether showing or not, and dismisses it only
     * if it is showing.
     */
    public boolean dismissSubMenu() {
        MenuPopupHelper menuPopupHelper = this.subMenuPopup;
        if (menuPopupHelper == null) {
            return false;
        }
        if (menuPopupHelper.isShowing()) {
            menuPopupHelper.popup.dismiss();
        }
        return true;
    }

    public boolean isOverflowMenuShowing() {
        MenuPopupHelper popup = this.overflowPopup;
        return popup != null && popup.isShowing();
    }

    /**
     * Refuses when overflow is not reserved, the overflow is already showing, the menu or its view
     * is missing, or an open is already queued. Re-flagging first makes nonActionItems current,
     * and an empty overflow is not opened. True means the open was queued, not that it is shown
     * yet.
     */
    public boolean showOverflowMenu() {
        MenuBuilder menuBuilder;
        if (!this.reserveOverflow || isOverflowMenuShowing() || (menuBuilder = this.menu) == null || this.menuView == null || this.postedOpenRunnable != null) {
            return false;
        }
        menuBuilder.flagActionItems();
        if (menuBuilder.nonActionItems.isEmpty()) {
            return false;
        }
        OverflowPopup popup = new OverflowPopup(this.context, this.menu, this.overflowButton, true);
        this.postedOpenRunnable = new OpenOverflowRunnable(popup);
        ((View) this.menuView).post(this.postedOpenRunnable);
        return true;
    }

    /**
     * Uses the item's own action view unless it has none or that view is collapsible; in that case
     * the normal item view is built. The view is hidden while its action view is expanded. Its
     * layout params are replaced when the parent rejects them, and viewGroup must be an
     * ActionMenuView.
     */
    @Override
    public View getItemView(MenuItemImpl item, View view, ViewGroup viewGroup) {
        View actionView = item.getActionView();
        if (actionView == null || item.hasCollapsibleActionView()) {
            actionView = super.getItemView(item, view, viewGroup);
        }
        actionView.setVisibility(item.actionViewExpanded ? View.GONE : View.VISIBLE);
        ActionMenuView parent = (ActionMenuView) viewGroup;
        ViewGroup.LayoutParams lp = actionView.getLayoutParams();
        if (!AppCompatWidgetAccess.checkLayoutParams(parent, lp)) {
            actionView.setLayoutParams(AppCompatWidgetAccess.generateLayoutParams(parent, lp));
        }
        return actionView;
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        boolean needsIcon;
        if (!subMenu.hasVisibleItems()) {
            return false;
        }
        SubMenuBuilder topSubMenu = subMenu;
        // Climbs to the sub-menu whose parent is this menu, since only that sub-menu's item can
        // have a view on the bar.
        while (topSubMenu.parentMenu != this.menu) {
            topSubMenu = (SubMenuBuilder) topSubMenu.parentMenu;
        }
        MenuItemImpl topItem = topSubMenu.item;
        ViewGroup parent = (ViewGroup) this.menuView;
        View anchor = null;
        // Searches the bar's children for the view showing that item. If none does, for instance
        // because the item is in the overflow, nothing opens and false is returned.
        if (parent != null) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof MenuItemView.ItemView && ((MenuItemView.ItemView) child).getItemData() == topItem) {
                    anchor = child;
                    break;
                }
            }
        }
        if (anchor == null) {
            return false;
        }
        this.openSubMenuId = subMenu.item.getItemId();
        int size = subMenu.size();
        // needsIcon becomes true at the first visible child that has an icon, and stays false if
        // none has one.
        int i = 0;
        while (true) {
            if (i >= size) {
                needsIcon = false;
                break;
            }
            MenuItem childItem = subMenu.getItem(i);
            if (childItem.isVisible() && childItem.getIcon() != null) {
                needsIcon = true;
                break;
            }
            i++;
        }
        SubMenuPopup popupHelper = new SubMenuPopup(this.context, subMenu, anchor);
        this.subMenuPopup = popupHelper;
        popupHelper.forceShowIcon = needsIcon;
        MenuPopup menuPopup = popupHelper.popup;
        if (menuPopup != null) {
            menuPopup.setForceShowIcon(needsIcon);
        }
        // An anchor was found, so showing is expected to succeed; failure throws.
        if (!popupHelper.tryShow()) {
            throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
        }
        super.onSubMenuSelected(subMenu);
        return true;
    }

    /**
     * After the base class refreshes the item views, the bar is laid out again and the items are
     * re-flagged. The overflow button is shown when overflow is reserved and the overflow holds
     * two or more items, or one item whose action view is not expanded. It is moved into the menu
     * view if it sits elsewhere, and otherwise it is removed from the menu view.
     */
    @Override
    public void updateMenuView(boolean cleared) {
        ArrayList<MenuItemImpl> nonActionItems;
        boolean hasOverflow = false;
        super.updateMenuView(cleared);
        ((View) this.menuView).requestLayout();
        MenuBuilder menuBuilder = this.menu;
        if (menuBuilder != null) {
            menuBuilder.flagActionItems();
            ArrayList<MenuItemImpl> items = menuBuilder.actionItems;
            int size = items.size();
            for (int i = 0; i < size; i++) {
                ItemActionProvider provider = items.get(i).actionProvider;
            }
        }
        MenuBuilder overflowMenu = this.menu;
        if (overflowMenu != null) {
            overflowMenu.flagActionItems();
            nonActionItems = overflowMenu.nonActionItems;
        } else {
            nonActionItems = null;
        }
        if (this.reserveOverflow && nonActionItems != null) {
            int itemCount = nonActionItems.size();
            if (itemCount == 1) {
                hasOverflow = !nonActionItems.get(0).actionViewExpanded;
            } else if (itemCount > 0) {
                hasOverflow = true;
            }
        }
        if (hasOverflow) {
            if (this.overflowButton == null) {
                OverflowMenuButton overflowMenuButton = new OverflowMenuButton(this.appContext);
                this.overflowButton = overflowMenuButton;
            }
            ViewGroup parent = (ViewGroup) this.overflowButton.getParent();
            if (parent != this.menuView) {
                if (parent != null) {
                    parent.removeView(this.overflowButton);
                }
                ActionMenuView actionMenuView = (ActionMenuView) this.menuView;
                actionMenuView.addView(this.overflowButton, actionMenuView.generateOverflowButtonLayoutParams());
            }
        } else {
            ImageView button = this.overflowButton;
            if (button != null) {
                ViewParent buttonParent = button.getParent();
                MenuItemView menuItemView = this.menuView;
                if (buttonParent == menuItemView) {
                    ((ViewGroup) menuItemView).removeView(this.overflowButton);
                }
            }
        }
        ((ActionMenuView) this.menuView).setOverflowReserved(this.reserveOverflow);
    }

    /**
     * The overflow button is never removed as an item view; false reports that nothing was
     * removed.
     */
    @Override
    public boolean removeItemView(ViewGroup parent, int dataIndex) {
        if (parent.getChildAt(dataIndex) == this.overflowButton) {
            return false;
        }
        super.removeItemView(parent, dataIndex);
        return true;
    }

    /**
     * Popups are dismissed before the base class handles the close.
     */
    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        dismissPopups();
        super.onCloseMenu(menu, allMenusAreClosing);
    }
}
