// Stand-in for the SlidingMenu library's SlidingMenu (com.jeremyfeinstein.slidingmenu), which no registry serves.
// A plain container: the content sits above, the left (behind) and right (secondary) menus are views beside it
// that a toggle shows or hides; no dragging, shadows or fading are drawn.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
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
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;

    public SlidingMenu(Context context) {
        super(context);
        above = new FrameLayout(context);
        behind = new FrameLayout(context);
        secondary = new FrameLayout(context);
        behind.setVisibility(GONE);
        secondary.setVisibility(GONE);
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(secondary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        above.removeAllViews();
        above.addView(view);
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
    }

    public void toggleLeftMenu(boolean animate) {
        secondary.setVisibility(GONE);
        behind.setVisibility(behind.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void toggleRightMenu(boolean animate) {
        behind.setVisibility(GONE);
        secondary.setVisibility(secondary.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setBehindOffset(int offset) {
    }

    public void setRightBehindOffset(int offset) {
    }
}
