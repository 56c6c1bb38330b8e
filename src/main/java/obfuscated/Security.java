package obfuscated;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of a securities list: it makes its own view and tells its row type and whether it can be
 * selected.
 */
public interface Security {

    View createView(int position, View convertView, ViewGroup parent, LayoutInflater inflater);

    /** The ordinal of the row's ViewItemType. */
    int getType();

    boolean isEnabled();
}
