/*
 * Declares the abstract action bar that concrete bars implement: title, collapsing, home-as-up,
 * visibility, themed context, and configuration and key-shortcut handling. Of these, only
 * onDestroy has a body, and it is empty. It also nests the layout parameters for views placed in
 * the bar, whose gravity comes from XML, a fixed default or a copied source, along with a tab type
 * and a menu-visibility listener.
 */
package obfuscated;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public abstract class ActionBar {
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * NO_GRAVITY means no gravity was set; the XML constructor and the generic copy
         * constructor can leave it at this value.
         */
        public int gravity = Gravity.NO_GRAVITY;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);

            // The styled attributes are recycled right after the gravity is read; attrs without
            // layout_gravity keep NO_GRAVITY.
            final TypedArray a = c.obtainStyledAttributes(attrs, AppCompatAttrs.ActionBarLayout);
            gravity = a.getInt(
                    AppCompatAttrs.ActionBarLayout_android_layout_gravity, Gravity.NO_GRAVITY);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
            // Sized construction defaults to centered vertically and aligned to the start, unlike
            // the NO_GRAVITY left by the XML and generic copy constructors.
            this.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        }

        public LayoutParams(LayoutParams source) {
            super(source);

            this.gravity = source.gravity;
        }

        /**
         * Gravity keeps its NO_GRAVITY initializer here, because a plain ViewGroup.LayoutParams
         * source carries no gravity to copy.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * A tab in the action bar.
     */
    @Deprecated
    public static abstract class Tab {
        /**
         * @return This tab's text.
         */
        public abstract CharSequence getText();

        public abstract View getCustomView();

        public abstract Drawable getIcon();

        public abstract CharSequence getContentDescription();

        public abstract void select();
    }

    /**
     * A listener for receiving notification of action bar menu visibility changes.
     */
    public interface OnMenuVisibilityListener {

        public void onMenuVisibilityChanged(boolean isVisible);
    }

    public abstract void setTitle(CharSequence title);

    public abstract void setCollapsible(boolean collapsible);

    public abstract void setHomeAsUp(boolean showHomeAsUp);

    public abstract Context getThemedContext();

    public abstract void setShowing(boolean showing);

    public abstract boolean isShowing();

    /**
     * The empty default body means subclasses need not override it.
     */
    public void onDestroy() {
    }

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract boolean onKeyShortcut(int keyCode, KeyEvent event);

    public abstract ActionMode2 addTab(ActionMode2.Callback callback);

    public abstract int getDisplayOptions();
}
