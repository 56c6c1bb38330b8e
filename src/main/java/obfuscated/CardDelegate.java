/*
 * Declares the operations a card view implementation provides for corner radius, background color,
 * elevation, padding and size limits. Every method except reset receives the PaddedViewDelegate it
 * reads or changes, so the view is always reached through that argument.
 */
package obfuscated;

import android.content.res.ColorStateList;

public interface CardDelegate {
    float getRadius(final PaddedViewDelegate paddedViewDelegate);

    /**
     * reset is the only method here that takes no PaddedViewDelegate argument.
     */
    void reset();

    void setRadius(final PaddedViewDelegate paddedViewDelegate, final float radius);

    void setBackgroundColor(final PaddedViewDelegate paddedViewDelegate, final ColorStateList list);

    ColorStateList getBackgroundColor(final PaddedViewDelegate paddedViewDelegate);

    void setElevation(final PaddedViewDelegate paddedViewDelegate, final float radius);

    float getElevation(final PaddedViewDelegate paddedViewDelegate);

    void setPadding(final PaddedViewDelegate paddedViewDelegate, final float radius);

    float getMinWidth(final PaddedViewDelegate paddedViewDelegate);

    float getMaxWidth(final PaddedViewDelegate paddedViewDelegate);

    float getMinHeight(final PaddedViewDelegate paddedViewDelegate);

    void updatePadding(final PaddedViewDelegate paddedViewDelegate);

    void initStatic(final PaddedViewDelegate paddedViewDelegate);
}
