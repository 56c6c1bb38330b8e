/*
 * Gives card padding logic access to a view, its background and its padding and corner flags, and
 * lets it set padding.
 */
package obfuscated;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface PaddedViewDelegate {
    public abstract Drawable getCardBackground();
    public abstract View getView();
    public abstract boolean isCompatPadding();
    public abstract boolean isRoundCorners();
    
    public abstract void setPadding(int left, int top, int right, int bottom);
}
