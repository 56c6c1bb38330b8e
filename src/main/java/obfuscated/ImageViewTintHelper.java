package obfuscated;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Loads the compat image attributes of an ImageView and applies tinting to its drawable.
 */
public class ImageViewTintHelper {
    /**
     * The view whose drawable is loaded and tinted; fixed at construction.
     */
    public final ImageView imageView;

    /**
     * Additional tint, applied when neither the view's own tint nor the image tint is set.
     */
    public TintInfo internalTint;

    /**
     * Prepared tint info object to be reused during every refreshing of the tint state.
     */
    public TintInfo tmpTint;

    /**
     * Holds the tint set through setImageTintList and setImageTintMode.
     */
    public TintInfo imageTint;

    public ImageViewTintHelper(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Reads srcCompat, tint and tintMode from the AppCompatImageView styled attributes. An
     * attribute that is absent leaves the view's current state unchanged.
     */
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {

        StyledAttributes a = StyledAttributes.obtainStyledAttributes(
                this.imageView.getContext(), attrs, AppCompatAttrs.AppCompatImageView,
                defStyleAttr, 0);

        ImageView imageView = this.imageView;
        ClipBoundsCompat.saveAttributeDataForStyleable(imageView, imageView.getContext(),
                AppCompatAttrs.AppCompatImageView, attrs, a.typedArray, defStyleAttr, 0);

        try {
            Drawable drawable = this.imageView.getDrawable();


            // srcCompat is consulted only when the view has no drawable yet, so a drawable that is
            // already set takes precedence over it.
            if (drawable == null) {
                // -1 is the default returned when the attribute is absent, so no load is attempted
                // in that case.
                int res = a.getResourceId(AppCompatAttrs.AppCompatImageView_srcCompat, -1);
                if (res != -1) {
                    drawable = ColorStateListLoader.getDrawable(this.imageView.getContext(), res);
                    // If loading yields null, the view's drawable is left as it was.
                    if (drawable != null) {
                        this.imageView.setImageDrawable(drawable);
                    }
                }
            }
            if (drawable != null) {
                DrawableHelper.prepareDrawable(drawable);
            }

            // hasValue guards the call so a missing attribute does not clear a tint already on the
            // view. The call goes to the framework ImageView, not to this helper's
            // setImageTintList.
            if (a.hasValue(AppCompatAttrs.AppCompatImageView_tint)) {
                ColorStateList tint = a.getColorStateList(AppCompatAttrs.AppCompatImageView_tint);
                // Now apply the tint to the view
                final ImageView imgView = this.imageView;
                imgView.setImageTintList(tint);
            }

            if (a.hasValue(AppCompatAttrs.AppCompatImageView_tintMode)) {
                // parseTintMode gets -1 when the attribute has no integer value, and null as its
                // fallback.
                PorterDuff.Mode mode = DrawableHelper.parseTintMode(a.getInt(
                        AppCompatAttrs.AppCompatImageView_tintMode, -1), null);
                // Now apply the tint mode to the view
                final ImageView view = this.imageView;
                view.setImageTintMode(mode);
            }
        } finally {
            // Runs even if loading or parsing throws, so the typed array is always recycled. It
            // must not be read after this point.
            a.typedArray.recycle();
        }
    }

    /**
     * Sets the drawable from a resource id, or clears it for 0, and reapplies the tint.
     */
    public void setImageResource(int resId) {
            if (resId != 0) {
                Drawable d = ColorStateListLoader.getDrawable(imageView.getContext(), resId);
                // A null result is still passed to setImageDrawable below, which clears the image.
                if (d != null) {
                    DrawableHelper.prepareDrawable(d);
                }
                imageView.setImageDrawable(d);
            } else {
                imageView.setImageDrawable(null);
            }
            // Finally, apply compat image tint handling
            applySupportImageTint();
    }

    /**
     * Applies a tint to the image drawable. Does not modify the current tint mode.
     *
     * @param tint the tint to apply, may be {@code null} to clear tint
     */
    public void setImageTintList(ColorStateList tint) {
        // Created on first use and shared with setImageTintMode, so setting one of them keeps the
        // other.
        if (this.imageTint == null) {
            this.imageTint = new TintInfo();
        }
        this.imageTint.tintList = tint;
        // The flag stays true even when tint is null, which marks an explicit clear rather than a
        // list that was never set.
        this.imageTint.hasTintList = true;
        // Finally, apply compat image tint handling
        applySupportImageTint();
    }

    /**
     * Specifies the blending mode used to apply the tint specified by
     * {@link #setImageTintList(ColorStateList)} to the image drawable.
     *
     * @param tintMode the blending mode used to apply the tint, may be
     *                 {@code null} to clear tint
     */
    public void setImageTintMode(PorterDuff.Mode tintMode) {
        if (this.imageTint == null) {
            this.imageTint = new TintInfo();
        }
        this.imageTint.tintMode = tintMode;
        // As with the tint list, the flag records that a mode was set, even a null one.
        this.imageTint.hasTintMode = true;
        // Finally, apply compat image tint handling
        applySupportImageTint();
    }

    /**
     * Precedence: a tint list or mode on the view itself, checked only when internalTint exists,
     * then imageTint, then internalTint. At most one of them is applied per call.
     */
    public void applySupportImageTint() {
        Drawable imageDrawable = this.imageView.getDrawable();
        if (imageDrawable != null) {
            DrawableHelper.prepareDrawable(imageDrawable);
        }

        // Without a drawable there is nothing to tint, and the call does nothing.
        if (imageDrawable != null) {
             // First, try the framework tint handling
             boolean hasCompatTint = false;
             // The view's own tint is looked up only when an internal tint exists. Otherwise the
             // view's tint is never checked here.
             if (this.internalTint != null) {
                 if (this.tmpTint == null) {
                     this.tmpTint = new TintInfo();
                 }
                 final TintInfo tintInfo = this.tmpTint;
                 // tmpTint is reused on every call, so it is cleared to drop the list and mode
                 // left over from the previous one.
                 tintInfo.clear();

                 final ColorStateList tintList = this.imageView.getImageTintList();
                 if (tintList != null) {
                     tintInfo.hasTintList = true;
                     tintInfo.tintList = tintList;
                 }
                 final PorterDuff.Mode tintMode = this.imageView.getImageTintMode();
                 if (tintMode != null) {
                     tintInfo.hasTintMode = true;
                     tintInfo.tintMode = tintMode;
                 }

                 // Only when the view has its own list or mode is that tint applied. The return
                 // below then skips both imageTint and internalTint.
                 if (tintInfo.hasTintList || tintInfo.hasTintMode) {
                     DrawableTintManager.tintDrawable(imageDrawable, tintInfo,
                             this.imageView.getDrawableState());
                     hasCompatTint = true;
                 }
             }
             if (hasCompatTint) {
                 return;
             }

            // Otherwise apply the image tint, falling back to the internal tint
            if (this.imageTint != null) {
                // imageTint wins over internalTint whenever either setter has been called, even
                // with null.
                DrawableTintManager.tintDrawable(imageDrawable, this.imageTint,
                        this.imageView.getDrawableState());
            } else if (this.internalTint != null) {
                DrawableTintManager.tintDrawable(imageDrawable, this.internalTint,
                        this.imageView.getDrawableState());
            }
        }
    }
}
