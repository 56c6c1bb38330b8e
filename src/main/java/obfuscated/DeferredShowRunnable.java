/*
 * Runnable that shows the owner's popup only when its anchor view is set and attached to a window,
 * shown by a non-null window token; otherwise it does nothing.
 */
package obfuscated;

import android.view.View;

public class DeferredShowRunnable implements Runnable
{
    public final SpinnerPopupOwner owner;
    
    public DeferredShowRunnable(final SpinnerPopupOwner mOwner) {
        this.owner = mOwner;
    }
    
    @Override
    public void run() {
        final View anchor = this.owner.anchorView;
        if (anchor != null && anchor.getWindowToken() != null) {
            this.owner.showPopup();
        }
    }
}
