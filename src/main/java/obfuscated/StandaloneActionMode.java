/*
 * Action mode that works directly on an ActionBarContextView. Title, subtitle, custom view and the
 * title-optional flag are passed to that view. The mode owns a MenuBuilder that reports clicks and
 * mode changes back to it, and it forwards them to the Callback. Resource-based setters resolve
 * strings with the mode's context, while the menu and inflater use the view's context. finish sets
 * a flag before notifying, so onDestroyActionMode is called at most once.
 */
package obfuscated;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

public class StandaloneActionMode extends ActionMode2 implements MenuBuilder.Callback {

    public Context context;
    public ActionBarContextView contextView;
    public ActionMode2.Callback callback;
    /**
     * A weak reference, so the mode does not keep a custom view alive after the view lets it go.
     */
    public WeakReference<View> customViewRef;
    public boolean finished;
    public MenuBuilder menu;

    public StandaloneActionMode(Context context, ActionBarContextView contextView, ActionMode2.Callback callback, boolean isTitleOptional) {
        this.context = context;
        this.contextView = contextView;
        this.callback = callback;

        MenuBuilder defaultMenu = new MenuBuilder(contextView.getContext());
        defaultMenu.defaultShowAsAction = 1;
        menu = defaultMenu;
        // Registering this mode is what routes menu clicks to onMenuItemClicked and mode changes
        // to onMenuModeChanged.
        menu.setCallback(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        contextView.setTitle(title);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        contextView.setSubtitle(subtitle);
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // A new inflater is made on each call, bound to the context view's context.
        return new SupportMenuInflater(contextView.getContext());
    }

    @Override
    public CharSequence getTitle() {
        return contextView.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return contextView.getSubtitle();
    }

    @Override
    public void invalidate() {
        // This re-runs onPrepareActionMode against the same menu instance.
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public boolean isTitleOptional() {
        return contextView.isTitleOptional();
    }

    @Override
    public void setTitleResId(int resId) {
        // The string is looked up through the mode's context, not the view's.
        setTitle(context.getString(resId));
    }

    @Override
    public void setSubtitleResId(int resId) {
        setSubtitle(context.getString(resId));
    }

    @Override
    public void setCustomView(View view) {
        contextView.setCustomView(view);
        // Passing null clears the reference, so getCustomView then returns null.
        customViewRef = view != null ? new WeakReference<View>(view) : null;
    }

    @Override
    public View getCustomView() {
        if (customViewRef != null) {
            // Can return null if the view has been garbage-collected.
            return customViewRef.get();
        }
        return null;
    }

    @Override
    public void finish() {
        // Repeat calls return here, so the accessibility event and onDestroyActionMode happen only
        // once.
        if (finished) {
            return;
        }
        finished = true;
        // Announces the window state change for accessibility before the callback tears the mode
        // down.
        contextView.sendAccessibilityEvent(
                AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        callback.onDestroyActionMode(this);
    }

    @Override
    public void setTitleOptional(boolean optional) {
        this.titleOptional = optional;
        contextView.setTitleOptional(optional);
    }

    @Override
    public boolean onMenuItemClicked(MenuBuilder menu, MenuItem item) {
        // Returns the callback's result as the click's handled flag.
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public void onMenuModeChanged(MenuBuilder menu) {
        // The menu is prepared again through the callback before the overflow menu is shown.
        invalidate();
        contextView.showOverflowMenu();
    }
}
