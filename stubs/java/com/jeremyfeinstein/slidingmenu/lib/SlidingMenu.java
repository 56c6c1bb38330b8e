// Stand-in for the SlidingMenu library's SlidingMenu (com.jeremyfeinstein.slidingmenu), which no registry serves.
// A plain container: the content sits above, the left (behind) and right (secondary) menus lie under it; a toggle
// shows a menu and moves the content aside by the menu's width (the width less its offset); no dragging, shadows or
// fading are drawn. Content without a background of its own gets the theme's window background.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    private final FrameLayout above;
    private final FrameLayout behind;
    private final FrameLayout secondary;
    private int behindOffset;
    private int rightBehindOffset;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;

    public SlidingMenu(Context context) {
        super(context);
        above = new FrameLayout(context);
        behind = new FrameLayout(context);
        secondary = new FrameLayout(context);
        behind.setVisibility(GONE);
        secondary.setVisibility(GONE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(secondary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view);
        if (view.getBackground() == null) {
            TypedArray theme = getContext().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
            view.setBackground(theme.getDrawable(0));
            theme.recycle();
        }
    }

    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
    }

    public void setSecondaryMenu(int layoutRes) {
        secondary.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, secondary, true);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    /** Whether the left or the right menu is showing. */
    public boolean isMenuShowing() {
        return behind.getVisibility() == VISIBLE || secondary.getVisibility() == VISIBLE;
    }

    /** Closes any menu so that only the content shows. */
    public void showContent() {
        behind.setVisibility(GONE);
        secondary.setVisibility(GONE);
        above.setTranslationX(0);
    }

    public void toggleLeftMenu(boolean animate) {
        boolean show = behind.getVisibility() != VISIBLE;
        showContent();
        behind.setVisibility(show ? VISIBLE : GONE);
        above.setTranslationX(show ? getWidth() - behindOffset : 0);
    }

    public void toggleRightMenu(boolean animate) {
        boolean show = secondary.getVisibility() != VISIBLE;
        showContent();
        secondary.setVisibility(show ? VISIBLE : GONE);
        above.setTranslationX(show ? rightBehindOffset - getWidth() : 0);
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setFadeDegree(float degree) {
    }

    /** The part of the width that the left menu leaves to the content. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        ((LayoutParams) behind.getLayoutParams()).rightMargin = offset;
        behind.requestLayout();
    }

    /** The part of the width that the right menu leaves to the content. */
    public void setRightBehindOffset(int offset) {
        rightBehindOffset = offset;
        ((LayoutParams) secondary.getLayoutParams()).leftMargin = offset;
        secondary.requestLayout();
    }
}
