/*
 * Declares the abstract contract for a contextual action mode: a title, subtitle, custom view and
 * menu that subclasses must supply. A nested Callback lets a client create and prepare the mode,
 * handle its item clicks and destroy it. The public tag field holds any object a caller attaches,
 * and titleOptional is a plain flag kept beside the abstract setter and getter for it.
 */
package obfuscated;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionMode2 {
    /**
     * Free slot for caller data; nothing in this class reads it.
     */
    public Object tag;
    public boolean titleOptional;

    public abstract void finish();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    public abstract Menu getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract View getCustomView();

    public abstract void invalidate();

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setTitle(CharSequence title);

    public abstract void setCustomView(View view);

    public abstract void setSubtitleResId(int resId);

    public abstract void setTitleResId(int resId);

    public interface Callback {
        boolean onActionItemClicked(ActionMode2 mode, MenuItem item);

        boolean onCreateActionMode(ActionMode2 mode, Menu menu);

        void onDestroyActionMode(ActionMode2 mode);

        boolean onPrepareActionMode(ActionMode2 mode, Menu menu);
    }

    public abstract void setTitleOptional(boolean titleOptional);

    public abstract boolean isTitleOptional();
}
