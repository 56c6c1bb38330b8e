/*
 * Reads a ProgressBar's indeterminate and progress drawables from its styled attributes and
 * replaces bitmap-based ones with rounded, shader-filled shapes. convertDrawable walks the
 * drawable recursively: it updates a wrapper's inner drawable in place, rebuilds a layer list
 * layer by layer, and turns each bitmap into a ShapeDrawable with 5-pixel corners. A bitmap that
 * stands for progress is also wrapped in a horizontal ClipDrawable, so the bar's level controls
 * how much of it shows. applyAttributes converts both drawables and installs them on the bar, and
 * the first bitmap met during conversion is kept in firstBitmap.
 */
package obfuscated;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBarHelper {

    /**
     * Index 0 is read as the indeterminate drawable and index 1 as the progress drawable, so this
     * order must match the getDrawable calls.
     */
    public static final int[] progressAttrs = new int[]{
            android.R.attr.indeterminateDrawable,
            android.R.attr.progressDrawable
    };

    public final ProgressBar progressBar;

    /**
     * Set by the first bitmap convertDrawable meets on this helper and never overwritten
     * afterwards.
     */
    public Bitmap firstBitmap;

    public ProgressBarHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void applyAttributes(AttributeSet attributeSet, int defStyle) {
        StyledAttributes styledAttributes = StyledAttributes.obtainStyledAttributes(
                progressBar.getContext(), attributeSet, progressAttrs, defStyle, 0);

        Drawable indeterminateDrawable = styledAttributes.getDrawable(0);
        if (indeterminateDrawable != null) {
            // An animation is rebuilt frame by frame, because each frame must be converted on its
            // own.
            if (indeterminateDrawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) indeterminateDrawable;
                int numberOfFrames = animationDrawable.getNumberOfFrames();
                AnimationDrawable convertedAnimation = new AnimationDrawable();
                convertedAnimation.setOneShot(animationDrawable.isOneShot());

                for (int i = 0; i < numberOfFrames; ++i) {
                    Drawable frame = convertDrawable(animationDrawable.getFrame(i), true);
                    // Level 10000 is the top of the drawable level range, so a clipped frame shows
                    // in full.
                    frame.setLevel(10000);
                    convertedAnimation.addFrame(frame, animationDrawable.getDuration(i));
                }
                convertedAnimation.setLevel(10000);
                indeterminateDrawable = convertedAnimation;
            }
            progressBar.setIndeterminateDrawable(indeterminateDrawable);
        }

        // The top-level progress drawable is converted with clip false; clipping is applied only
        // inside layers carrying a progress id.
        Drawable progressDrawable = styledAttributes.getDrawable(1);
        if (progressDrawable != null) {
            progressBar.setProgressDrawable(convertDrawable(progressDrawable, false));
        }

        // Recycled only after both drawables have been read, so styledAttributes must not be used
        // after this line.
        styledAttributes.typedArray.recycle();
    }

    /**
     * Returns a new drawable for layer lists and bitmaps, and returns the same object for
     * wrappers, which are changed in place, and for any other type.
     */
    public final Drawable convertDrawable(Drawable drawable, boolean clip) {
        if (drawable instanceof DrawableWrapper) {
            WrappedDrawable wrapper = (WrappedDrawable) drawable;
            Drawable wrappedDrawable = wrapper.wrappedDrawable;
            if (wrappedDrawable != null)
                wrapper.setWrappedDrawable(
                        convertDrawable(wrappedDrawable, clip));
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            Drawable[] convertedLayers = new Drawable[numberOfLayers];

            boolean secondaryProgress = false;
            for (int i = 0; i < numberOfLayers; ++i) {
                int id = layerDrawable.getId(i);
                // For layers background, secondaryProgress and progress, the flags come out false,
                // true and true, so only the two progress layers get clipped.
                secondaryProgress = id == android.R.id.progress || id == android.R.id.secondaryProgress;
                convertedLayers[i] = convertDrawable(layerDrawable.getDrawable(i), secondaryProgress);
            }

            LayerDrawable convertedDrawable = new LayerDrawable(convertedLayers);
            // The ids are copied onto the new layer list so ProgressBar can still find its
            // progress layers by id.
            for (int i = 0; i < numberOfLayers; ++i) {
                convertedDrawable.setId(i, layerDrawable.getId(i));
            }
            return convertedDrawable;
        } else if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (firstBitmap == null)
                firstBitmap = bitmap;

            // Eight values give an x and y radius for each of the four corners, all 5 pixels.
            float[] rn = new float[]{5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f};
            RoundRectShape roundRectShape = new RoundRectShape(rn, null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            // The bitmap repeats horizontally along the bar and clamps vertically to its edge
            // pixels.
            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            // The bitmap's color filter is carried over so any tint it had still applies.
            shapeDrawable.getPaint().setColorFilter(((BitmapDrawable) drawable).getPaint().getColorFilter());
            // 3 = Gravity.LEFT, 1 = ClipDrawable.HORIZONTAL
            drawable = clip ? new ClipDrawable(shapeDrawable, 3, 1) : shapeDrawable;
        }
        return drawable;
    }
}
