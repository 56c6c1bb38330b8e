// Stand-in for the transition library's WindowIdApi18, as ViewUtils creates it.
package obfuscated;

import android.view.View;
import android.view.WindowId;

/**
 * Window identity of a view, from the framework's WindowId.
 */
public class WindowHelperImpl implements WindowHelperCompat {
    public final WindowId windowId;

    public WindowHelperImpl(View view) {
        this.windowId = view.getWindowId();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WindowHelperImpl && ((WindowHelperImpl) o).windowId.equals(this.windowId);
    }

    @Override
    public int hashCode() {
        return this.windowId.hashCode();
    }
}
