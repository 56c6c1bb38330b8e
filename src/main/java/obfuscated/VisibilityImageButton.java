package obfuscated;

import android.widget.ImageButton;

/**
 * Image button that remembers the visibility set by the user apart from visibility changes made internally.
 */
public class VisibilityImageButton extends ImageButton {

    public int userVisibility;

    /**
     * Every change reaches the view, but only fromUser calls update userVisibility. Internal
     * changes therefore leave the remembered value intact.
     */
    public final void setVisibilityInternal(int visibility, boolean fromUser) {
        super.setVisibility(visibility);
        if (fromUser) {
            userVisibility = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return userVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        // Outside callers going through setVisibility are always recorded as user changes.
        setVisibilityInternal(visibility, true);
    }

    protected VisibilityImageButton() {
        super(null);
    }
}
