/*
 * Reads a button's styling attributes and builds its background drawable, then keeps the tint,
 * fill color and shapes in step when they change. loadAttributes must run first, because the other
 * methods only act on shapes it created. Because useLayerDrawable is true, the background is a
 * fill layer under a stroke layer, inset as one and wrapped in a ripple drawable. When the flag is
 * false, a fill layer and a ripple layer are simply stacked. The shape fields are shared state
 * that is replaced each time a background is built.
 */
package obfuscated;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;

public class MaterialButtonHelper {
    /**
     * Chooses between the ripple-wrapped layered background from createBackground and the stacked
     * legacy background, and is fixed to true in the static initializer.
     */
    public static final boolean useLayerDrawable;

    static {
        useLayerDrawable = true;
    }

    public final MaterialButton materialButton;

    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;

    public int cornerRadius;

    public int strokeWidth;

    public ColorStateList strokeColor;

    public ColorStateList backgroundTint;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList rippleColor;

    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG; loadAttributes sets the style, width and color.
     */
    public final Paint strokePaint = new Paint(1);

    public final Rect tmpRect = new Rect();
    public final RectF tmpRectF = new RectF();

    /**
     * Opaque fill layer tinted with backgroundTint; every createBackground call replaces it, so
     * applyTint and setFillColor act only on the latest one.
     */
    public GradientDrawable fillShape;

    /**
     * Transparent layer that draws only the border; updateBackground treats it being non-null as a
     * sign that createBackground has already run.
     */
    public GradientDrawable strokeShape;

    public GradientDrawable rippleShape;

    public GradientDrawable legacyFillShape;
    public Drawable legacyFillDrawable;

    public GradientDrawable legacyRippleShape;
    public Drawable legacyRippleDrawable;

    public boolean hasPendingUpdate = false;

    public MaterialButtonHelper(MaterialButton materialButton) {
        this.materialButton = materialButton;
    }

    /**
     * Padding is read before the new background is installed, because setting a background can
     * change the view's padding. Each side is then grown by its inset, so content stays inside the
     * inset area: for example, paddingStart 16 with insetLeft 4 becomes 20.
     */
    public void loadAttributes(TypedArray attributes) {
        insetLeft = attributes.getDimensionPixelOffset(Styleable.MaterialButton_android_insetLeft, 0);
        insetRight = attributes.getDimensionPixelOffset(Styleable.MaterialButton_android_insetRight, 0);
        insetTop = attributes.getDimensionPixelOffset(Styleable.MaterialButton_android_insetTop, 0);
        insetBottom = attributes.getDimensionPixelOffset(Styleable.MaterialButton_android_insetBottom, 0);
        cornerRadius =
                attributes.getDimensionPixelSize(Styleable.MaterialButton_cornerRadius, 0);
        strokeWidth =
                attributes.getDimensionPixelSize(Styleable.MaterialButton_strokeWidth, 0);
        // -1 stands for an absent attribute, and SRC_IN is passed as the default mode.
        backgroundTintMode = Preconditions.parseTintMode(attributes.getInt(Styleable.MaterialButton_backgroundTintMode, -1),
                                             PorterDuff.Mode.SRC_IN);
        backgroundTint = Preconditions.getColorStateList(materialButton.getContext(), attributes,
                                                                   Styleable.MaterialButton_backgroundTint);
        strokeColor = Preconditions.getColorStateList(materialButton.getContext(), attributes,
                                                                Styleable.MaterialButton_strokeColor);
        rippleColor = Preconditions.getColorStateList(materialButton.getContext(), attributes,
                                                                Styleable.MaterialButton_rippleColor);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        // Uses the stroke color for the button's current drawable state, or 0 (fully transparent)
        // when no stroke color is set.
        strokePaint.setColor(strokeColor != null ? strokeColor.getColorForState(
                this.materialButton.getDrawableState(), 0) : 0);
        int paddingStart = ViewHelper.getPaddingStart(this.materialButton);
        int paddingTop = this.materialButton.getPaddingTop();
        int paddingEnd = ViewHelper.getPaddingEnd(this.materialButton);
        int paddingBottom = this.materialButton.getPaddingBottom();
        Drawable background;
        if (useLayerDrawable) {
            background = createBackground();
        } else {
            legacyFillShape = new GradientDrawable();
            // Every shape's radius is cornerRadius plus 1.0E-5F, so an attribute of 0 still gives
            // a tiny positive radius.
            legacyFillShape.setCornerRadius(cornerRadius + 1.0E-5F);
            // -1 is opaque white, so the tint list alone decides the color that shows.
            legacyFillShape.setColor(-1);
            legacyFillDrawable = legacyFillShape;
            this.legacyFillDrawable.setTintList(this.backgroundTint);
            if (this.backgroundTintMode != null) {
                this.legacyFillDrawable.setTintMode(this.backgroundTintMode);
            }
            legacyRippleShape = new GradientDrawable();
            this.legacyRippleShape.setCornerRadius(this.cornerRadius + 1.0E-5F);
            this.legacyRippleShape.setColor(-1);
            this.legacyRippleDrawable = this.legacyRippleShape;
            this.legacyRippleDrawable.setTintList(this.rippleColor);
            // The ripple layer is drawn above the fill, and both share the same insets.
            final LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{this.legacyFillDrawable, this.legacyRippleDrawable});
            background = new InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom);
        }
        this.materialButton.setInternalBackground(background);
        materialButton.setPaddingRelative(paddingStart + insetLeft, paddingTop + insetTop, paddingEnd + insetRight, paddingBottom + insetBottom);
    }

    /**
     * In layered mode this builds a fresh background only after createBackground has run once; in
     * legacy mode it only redraws, so that changes made to the existing legacy shapes become
     * visible.
     */
    public final void updateBackground() {
        if (useLayerDrawable && strokeShape != null) {
            materialButton.setInternalBackground(createBackground());
        } else if (!useLayerDrawable) {
            materialButton.invalidate();
        }
    }

    /**
     * Does nothing until createBackground has created fillShape; a null tint mode leaves the
     * shape's current mode unchanged.
     */
    public final void applyTint() {
        if (fillShape != null) {
            fillShape.setTintList(backgroundTint);

            if (backgroundTintMode != null) {
                fillShape.setTintMode(backgroundTintMode);
            }
        }
    }

    /**
     * Creates new fill, stroke and ripple shapes on each call. The white, tinted fill sits under
     * the stroke shape, which has a transparent body and a strokeWidth border in strokeColor; a
     * width of 0 draws no border. Both layers are inset by the four insets and handed to
     * ButtonRippleDrawable.
     */
    @TargetApi(21)
    public final Drawable createBackground() {
        fillShape = new GradientDrawable();
        this.fillShape.setCornerRadius(cornerRadius + 1.0E-5F);
        this.fillShape.setColor(-1);
        applyTint();

        strokeShape = new GradientDrawable();
        strokeShape.setCornerRadius(cornerRadius + 1.0E-5F);
        strokeShape.setColor(0);
        strokeShape.setStroke(strokeWidth, strokeColor);

        final InsetDrawable fillBackground = new InsetDrawable(new LayerDrawable(new Drawable[]{fillShape, strokeShape}), insetLeft, insetTop, insetRight, insetBottom);
        rippleShape = new GradientDrawable();
        this.rippleShape.setCornerRadius(this.cornerRadius + 1.0E-5F);
        this.rippleShape.setColor(-1);
        // The ripple color comes from rippleColor through RippleColorUtils, and the white
        // rippleShape is passed as the third drawable.
        return new ButtonRippleDrawable(RippleColorUtils.convertToRippleColor(this.rippleColor), fillBackground, this.rippleShape);
    }

    /**
     * Sets a solid color on whichever fill shape the active mode built, and is ignored if no shape
     * exists yet. A later createBackground call makes a new white fill, so the color set here is
     * lost.
     */
    public void setFillColor(int color) {
        if (useLayerDrawable && fillShape != null) {
            fillShape.setColor(color);
        } else if (!useLayerDrawable && legacyFillShape != null) {
            legacyFillShape.setColor(color);
        }
    }
}
