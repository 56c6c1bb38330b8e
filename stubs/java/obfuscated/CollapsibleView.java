// Stand-in for appcompat's ScrollingTabContainerView as ToolbarWrapper names it; it is the served class.
package obfuscated;

import android.content.Context;

import androidx.appcompat.widget.ScrollingTabContainerView;

/**
 * Tab strip of an action bar, which may collapse into a spinner.
 */
public class CollapsibleView extends ScrollingTabContainerView {
    public CollapsibleView(Context context) {
        super(context);
    }
}
