/*
 * Process-wide helper that tints the drawables listed in one hook using theme colors. initialize
 * creates the single instance around the shared ResourceManager and registers that hook. For each
 * drawable resource id, the hook answers whether to apply a color filter, which ColorStateList and
 * mode to tint with, how to tint the layers of seek and rating bars, and how to build composite
 * drawables such as the rating stars. The instance methods forward to the ResourceManager under
 * the instance lock, and the static helpers forward to its static methods.
 */
package obfuscated;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class DrawableTintManager {

    /**
     * The ResourceManager that every instance method delegates to; it is set once, in initialize.
     */
    public ResourceManager resourceManager;
    /**
     * The one shared instance. getInstance or initialize creates it lazily, under the class lock.
     */
    public static DrawableTintManager instance;
    /**
     * The mode used whenever a rule names no other: with SRC_IN the tint color replaces the
     * drawable's color but keeps its alpha shape.
     */
    public static final PorterDuff.Mode DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;

    /**
     * Instance methods synchronize on this object, so calls made through the singleton run one at
     * a time.
     */
    public synchronized Drawable getDrawable(Context context, int resId) {
        return resourceManager.getDrawable(context, resId);
    }

    public synchronized Drawable getDrawableWithFlag(Context context, int resId, boolean shouldInvert) {
        return resourceManager.getDrawableWithFlag(context, resId, shouldInvert);
    }

    public synchronized void clearCaches(Context context) {
        resourceManager.clearCaches(context);
    }

    public synchronized ColorStateList getColorStateList(Context context, int resId) {
        return resourceManager.getColorStateList(context, resId);
    }

    /**
     * Creates the instance lazily on first use; because the method is static synchronized,
     * concurrent first calls still produce only one instance.
     */
    public static synchronized DrawableTintManager getInstance() {
        if (instance == null) {
            initialize();
        }
        return instance;
    }

    public static synchronized void initialize() {
        // The null check is repeated here, so a direct call after the instance exists neither
        // replaces it nor registers a second hook.
        if (instance == null) {
            instance = new DrawableTintManager();
            instance.resourceManager = ResourceManager.getInstance();
            // This anonymous hook holds the id tables below and answers every per-id tinting
            // question; it is added only when the instance is created.
            DrawableTintManager.instance.resourceManager.addHook(new ResourceManager.Hook() {
                
                // Ids tinted by a color filter with colorControlNormal in tintDrawableIfSupported.
                public final int[] alphaRes = { ResDrawable.abc_textfield_search_default_mtrl_alpha, ResDrawable.abc_textfield_default_mtrl_alpha,
                        ResDrawable.abc_ab_share_pack_mtrl_alpha };
                // Ids whose tint list in getTintList is the theme's colorControlNormal list.
                public final int[] neutralRes = { ResDrawable.abc_ic_commit_search_api_mtrl_alpha, ResDrawable.abc_seekbar_tick_mark_material,
                        ResDrawable.abc_ic_menu_share_mtrl_alpha, ResDrawable.abc_ic_menu_copy_mtrl_am_alpha,
                        ResDrawable.abc_ic_menu_cut_mtrl_alpha, ResDrawable.abc_ic_menu_selectall_mtrl_alpha,
                        ResDrawable.abc_ic_menu_paste_mtrl_am_alpha };
                // Ids tinted by a color filter with colorControlActivated.
                public final int[] activatedRes = { ResDrawable.abc_textfield_activated_mtrl_alpha,
                        ResDrawable.abc_textfield_search_activated_mtrl_alpha, ResDrawable.abc_cab_background_top_mtrl_alpha,
                        ResDrawable.abc_text_cursor_material, ResDrawable.abc_text_select_handle_left_mtrl,
                        ResDrawable.abc_text_select_handle_middle_mtrl, ResDrawable.abc_text_select_handle_right_mtrl };
                // Ids tinted with colorBackground in MULTIPLY mode, so the image is multiplied by
                // the color rather than replaced by it.
                public final int[] multiplyRes = { ResDrawable.abc_popup_background_mtrl_mult, ResDrawable.abc_cab_background_internal_bg,
                        ResDrawable.abc_menu_hardkey_panel_mtrl_mult };
                // Ids given the abc_tint_default list in getTintList.
                public final int[] tabRes = { ResDrawable.abc_tab_indicator_material, ResDrawable.abc_textfield_search_material };
                // Ids given the abc_tint_btn_checkable list in getTintList.
                public final int[] checkableRes = { ResDrawable.abc_btn_check_material, ResDrawable.abc_btn_radio_material,
                        ResDrawable.abc_btn_check_material_anim, ResDrawable.abc_btn_radio_material_anim };
                
                @Override
                public boolean tintDrawableIfSupported(Context context, int resId, Drawable drawable) {
                    // Picks a theme attribute, a mode and an optional alpha for the id, then
                    // applies them as one color filter. For example,
                    // abc_textfield_default_mtrl_alpha is in alphaRes, so it gets
                    // colorControlNormal with SRC_IN and keeps its own alpha.
                    PorterDuff.Mode tintMode = DrawableTintManager.DEFAULT_TINT_MODE;
                    boolean match = false;
                    int alpha = -1;
                    // The default attribute, left in place by the multiply case and the dialog
                    // background case.
                    int colorAttr = android.R.attr.colorBackground;
                    // The checks run in order and the first match decides.
                    if (this.containsResource(this.alphaRes, resId)) {
                        colorAttr = ResAttr.colorControlNormal;
                        match = true;
                    }
                    else if (this.containsResource(this.activatedRes, resId)) {
                        colorAttr = ResAttr.colorControlActivated;
                        match = true;
                    }
                    else if (this.containsResource(this.multiplyRes, resId)) {
                        tintMode = PorterDuff.Mode.MULTIPLY;
                        match = true;
                    }
                    else if (resId == ResDrawable.abc_list_divider_mtrl_alpha) {
                        // The divider gets colorForeground, and its alpha is then set to
                        // Math.round(40.8f) = 41 out of 255.
                        colorAttr = android.R.attr.colorForeground;
                        match = true;
                        // 16% of full opacity
                        alpha = Math.round(40.8f);
                    }
                    else if (resId == ResDrawable.abc_dialog_material_background) {
                        // The dialog background matches with the defaults: colorBackground in
                        // SRC_IN.
                        match = true;
                    }
                    if (match) {
                        // Mutating first gives this drawable its own state, so the filter does not
                        // spread to other drawables loaded from the same resource.
                        if (DrawableSupport.canMutate(drawable)) {
                            drawable = drawable.mutate();
                        }
                        drawable.setColorFilter(getPorterDuffColorFilter(ThemeColorResolver.getThemeAttrColor(context, colorAttr), tintMode));
                        // -1 means no alpha rule, so the drawable's alpha stays as it is.
                        if (alpha != -1) {
                            drawable.setAlpha(alpha);
                        }
                        return true;
                    }
                    // Ids outside every rule are left untouched and reported with false.
                    return false;
                }
                
                // Linear scan over one of the id tables that returns true at the first equal id.
                public final boolean containsResource(int[] array, int resId) {
                    for (final int id : array) {
                        if (id == resId) {
                            return true;
                        }
                    }
                    return false;
                }
                
                @Override
                public ColorStateList getTintList(Context context, int resId) {
                    // Returns the list from the first rule that matches, or null when no rule
                    // covers the id. Lists are either loaded from color resources by
                    // ColorStateListLoader or built from theme attributes.
                    if (resId == ResDrawable.abc_edit_text_material) {
                        return ColorStateListLoader.load(context, ResColor.abc_tint_edittext);
                    }
                    if (resId == ResDrawable.abc_switch_track_mtrl_alpha) {
                        return ColorStateListLoader.load(context, ResColor.abc_tint_switch_track);
                    }
                    if (resId == ResDrawable.abc_switch_thumb_material) {
                        // States and colors are filled as parallel arrays: entry i of the colors
                        // belongs to entry i of the states.
                        final int[][] array = new int[3][];
                        final int[] array2 = new int[3];
                        final ColorStateList tintColor = ThemeColorResolver.getThemeColorStateList(context, ResAttr.colorSwitchThumbNormal);
                        // When the theme's colorSwitchThumbNormal list is stateful, its own
                        // disabled color and default color are used. Otherwise the disabled color
                        // comes from getDisabledThemeColor and the default color from the plain
                        // attribute. Both branches use colorControlActivated for the checked
                        // color.
                        if (tintColor != null && tintColor.isStateful()) {
                            array[0] = ThemeColorResolver.disabledState;
                            array2[0] = tintColor.getColorForState(array[0], 0);
                            array[1] = ThemeColorResolver.checkedState;
                            array2[1] = ThemeColorResolver.getThemeAttrColor(context, ResAttr.colorControlActivated);
                            array[2] = ThemeColorResolver.emptyState;
                            array2[2] = tintColor.getDefaultColor();
                        }
                        else {
                            array[0] = ThemeColorResolver.disabledState;
                            array2[0] = ThemeColorResolver.getDisabledThemeColor(context, ResAttr.colorSwitchThumbNormal);
                            array[1] = ThemeColorResolver.checkedState;
                            array2[1] = ThemeColorResolver.getThemeAttrColor(context, ResAttr.colorControlActivated);
                            array[2] = ThemeColorResolver.emptyState;
                            array2[2] = ThemeColorResolver.getThemeAttrColor(context, ResAttr.colorSwitchThumbNormal);
                        }
                        // ColorStateList uses the first state set that matches, so disabled wins
                        // over checked.
                        return new ColorStateList(array, array2);
                    }
                    else if (resId == ResDrawable.abc_btn_default_mtrl_shape) {
                        // Default, borderless and colored buttons all use createButtonTintList and
                        // differ only in base color: colorButtonNormal, 0 and colorAccent.
                        return this.createButtonTintList(context, ThemeColorResolver.getThemeAttrColor(context, ResAttr.colorButtonNormal));
                    }
                    if (resId == ResDrawable.abc_btn_borderless_material) {
                        // A base of 0 is fully transparent in ARGB, so the default-state color is
                        // transparent, while pressed and focused come from blending
                        // colorControlHighlight with it.
                        return this.createButtonTintList(context, 0);
                    }
                    if (resId == ResDrawable.abc_btn_colored_material) {
                        return this.createButtonTintList(context, ThemeColorResolver.getThemeAttrColor(context, ResAttr.colorAccent));
                    }
                    // Both spinner drawables share one list.
                    if (resId == ResDrawable.abc_spinner_mtrl_am_alpha || resId == ResDrawable.abc_spinner_textfield_background_material) {
                        return ColorStateListLoader.load(context, ResColor.abc_tint_spinner);
                    }
                    if (this.containsResource(this.neutralRes, resId)) {
                        return ThemeColorResolver.getThemeColorStateList(context, ResAttr.colorControlNormal);
                    }
                    if (this.containsResource(this.tabRes, resId)) {
                        return ColorStateListLoader.load(context, ResColor.abc_tint_default);
                    }
                    if (this.containsResource(this.checkableRes, resId)) {
                        return ColorStateListLoader.load(context, ResColor.abc_tint_btn_checkable);
                    }
                    if (resId == ResDrawable.abc_seekbar_thumb_material) {
                        return ColorStateListLoader.load(context, ResColor.abc_tint_seek_thumb);
                    }
                    return null;
                }
                
                // Disabled, pressed, focused and default states for a button tinted with baseColor
                public final ColorStateList createButtonTintList(Context context, int baseColor) {
                    // The order of the four entries matters because the first matching state set
                    // wins: a disabled button keeps the disabled color even while pressed. The
                    // disabled color is always derived from colorButtonNormal, whatever baseColor
                    // is.
                    final int[][] array = new int[4][];
                    final int[] array2 = new int[4];
                    final int colorControlHighlight = ThemeColorResolver.getThemeAttrColor(context, ResAttr.colorControlHighlight);
                    final int disabledThemeColor = ThemeColorResolver.getDisabledThemeColor(context, ResAttr.colorButtonNormal);
                    array[0] = ThemeColorResolver.disabledState;
                    array2[0] = disabledThemeColor;
                    array[1] = ThemeColorResolver.pressedState;
                    // Pressed and focused both use the same blend of colorControlHighlight with
                    // baseColor.
                    array2[1] = ColorUtils.blendColors(colorControlHighlight, baseColor);
                    array[2] = ThemeColorResolver.focusedState;
                    array2[2] = ColorUtils.blendColors(colorControlHighlight, baseColor);
                    array[3] = ThemeColorResolver.emptyState;
                    array2[3] = baseColor;
                    return new ColorStateList(array, array2);
                }
                
                @Override
                public PorterDuff.Mode getTintModeForResource(int resId) {
                    // Only the switch thumb has its own tint mode, MULTIPLY, which goes with the
                    // list built for it in getTintList; every other id gets null.
                    if (resId == ResDrawable.abc_switch_thumb_material) {
                        return PorterDuff.Mode.MULTIPLY;
                    }
                    return null;
                }
                
                @Override
                public boolean tintDrawableLayers(Context context, int resId, Drawable drawable) {
                    // The drawable is cast to LayerDrawable, so this id must load as one. The
                    // background and secondary progress layers take colorControlNormal, and the
                    // progress layer takes colorControlActivated.
                    if (resId == ResDrawable.abc_seekbar_track_material) {
                        tintWithMode(((LayerDrawable)drawable).findDrawableByLayerId(android.R.id.background), ThemeColorResolver.getThemeAttrColor(context, ResAttr.colorControlNormal), DrawableTintManager.DEFAULT_TINT_MODE);
                        tintWithMode(((LayerDrawable)drawable).findDrawableByLayerId(android.R.id.secondaryProgress), ThemeColorResolver.getThemeAttrColor(context, ResAttr.colorControlNormal), DrawableTintManager.DEFAULT_TINT_MODE);
                        tintWithMode(((LayerDrawable)drawable).findDrawableByLayerId(android.R.id.progress), ThemeColorResolver.getThemeAttrColor(context, ResAttr.colorControlActivated), DrawableTintManager.DEFAULT_TINT_MODE);
                        return true;
                    }
                    // Rating bars use the disabled form of colorControlNormal for the background
                    // layer and colorControlActivated for both progress layers. These layer ids
                    // match the ones set in createRatingDrawable.
                    if (resId == ResDrawable.abc_ratingbar_material || resId == ResDrawable.abc_ratingbar_indicator_material || resId == ResDrawable.abc_ratingbar_small_material) {
                        tintWithMode(((LayerDrawable)drawable).findDrawableByLayerId(android.R.id.background), ThemeColorResolver.getDisabledThemeColor(context, ResAttr.colorControlNormal), DrawableTintManager.DEFAULT_TINT_MODE);
                        tintWithMode(((LayerDrawable)drawable).findDrawableByLayerId(android.R.id.secondaryProgress), ThemeColorResolver.getThemeAttrColor(context, ResAttr.colorControlActivated), DrawableTintManager.DEFAULT_TINT_MODE);
                        tintWithMode(((LayerDrawable)drawable).findDrawableByLayerId(android.R.id.progress), ThemeColorResolver.getThemeAttrColor(context, ResAttr.colorControlActivated), DrawableTintManager.DEFAULT_TINT_MODE);
                        return true;
                    }
                    return false;
                }
                
                // The same mutate-then-filter step as in tintDrawableIfSupported; a null mode
                // falls back to SRC_IN.
                public final void tintWithMode(final Drawable drawable, final int color, final PorterDuff.Mode mode) {
                    Drawable mutate = drawable;
                    if (DrawableSupport.canMutate(drawable)) {
                        mutate = drawable.mutate();
                    }
                    mutate.setColorFilter(getPorterDuffColorFilter(color, (mode == null) ? DrawableTintManager.DEFAULT_TINT_MODE : mode));
                }
                
                @Override
                public Drawable createDrawable(final ResourceManager resourceManager, final Context context, final int resId) {
                    // Builds composite drawables for four ids and returns null for every other id.
                    // LayerDrawable draws its first layer at the bottom, so the internal
                    // background sits under the top alpha image.
                    if (resId == ResDrawable.abc_cab_background_top_material) {
                        return new LayerDrawable(new Drawable[] { resourceManager.getDrawable(context, ResDrawable.abc_cab_background_internal_bg), resourceManager.getDrawable(context, ResDrawable.abc_cab_background_top_mtrl_alpha) });
                    }
                    // The three rating bar ids differ only in star size: abc_star_big,
                    // abc_star_medium and abc_star_small.
                    if (resId == ResDrawable.abc_ratingbar_material) {
                        return this.createRatingDrawable(resourceManager, context, ResDimen.abc_star_big);
                    }
                    if (resId == ResDrawable.abc_ratingbar_indicator_material) {
                        return this.createRatingDrawable(resourceManager, context, ResDimen.abc_star_medium);
                    }
                    if (resId == ResDrawable.abc_ratingbar_small_material) {
                        return this.createRatingDrawable(resourceManager, context, ResDimen.abc_star_small);
                    }
                    return null;
                }
                
                // Background, secondary progress and tiled progress layers built from the star icons
                public final LayerDrawable createRatingDrawable(final ResourceManager resourceManager, final Context context, final int n) {
                    // Both star icons are brought to a square of this pixel size; for example, a
                    // dimension that resolves to 36 px gives 36x36 bitmaps.
                    final int dimensionPixelSize = context.getResources().getDimensionPixelSize(n);
                    final Drawable drawable = resourceManager.getDrawable(context, ResDrawable.abc_star_black_48dp);
                    final Drawable drawable2 = resourceManager.getDrawable(context, ResDrawable.abc_star_half_black_48dp);
                    BitmapDrawable bitmapDrawable2;
                    BitmapDrawable bitmapDrawable;
                    // Fast path: a BitmapDrawable that already has exactly that size is used
                    // directly as the background. Its bitmap is wrapped in a new BitmapDrawable
                    // for the progress layer, so the tile mode set below touches only that layer.
                    if (drawable instanceof BitmapDrawable && drawable.getIntrinsicWidth() == dimensionPixelSize && drawable.getIntrinsicHeight() == dimensionPixelSize) {
                        bitmapDrawable = (BitmapDrawable)drawable;
                        bitmapDrawable2 = new BitmapDrawable(bitmapDrawable.getBitmap());
                    }
                    else {
                        // Otherwise the icon is drawn once into an ARGB_8888 bitmap of the target
                        // size, and the background and progress layers get separate
                        // BitmapDrawables over that same bitmap.
                        final Bitmap bitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(bitmap);
                        drawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
                        drawable.draw(canvas);
                        bitmapDrawable = new BitmapDrawable(bitmap);
                        bitmapDrawable2 = new BitmapDrawable(bitmap);
                    }
                    // The progress layer repeats horizontally, so a layer five star-sizes wide
                    // shows five stars.
                    bitmapDrawable2.setTileModeX(Shader.TileMode.REPEAT);
                    BitmapDrawable bitmapDrawable3;
                    // The half star goes through the same size test, being reused or redrawn, but
                    // is not tiled.
                    if (drawable2 instanceof BitmapDrawable && drawable2.getIntrinsicWidth() == dimensionPixelSize && drawable2.getIntrinsicHeight() == dimensionPixelSize) {
                        bitmapDrawable3 = (BitmapDrawable)drawable2;
                    }
                    else {
                        final Bitmap bitmap2 = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
                        final Canvas canvas2 = new Canvas(bitmap2);
                        drawable2.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
                        drawable2.draw(canvas2);
                        bitmapDrawable3 = new BitmapDrawable(bitmap2);
                    }
                    final LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { bitmapDrawable, bitmapDrawable3, bitmapDrawable2 });
                    // These ids let tintDrawableLayers find each layer through
                    // findDrawableByLayerId.
                    layerDrawable.setId(0, android.R.id.background);
                    layerDrawable.setId(1, android.R.id.secondaryProgress);
                    layerDrawable.setId(2, android.R.id.progress);
                    return layerDrawable;
                }
            });
        }
    }

    /**
     * Static synchronized, so it locks the class rather than the instance before forwarding to
     * ResourceManager.
     */
    public static synchronized PorterDuffColorFilter getPorterDuffColorFilter(final int n, final PorterDuff.Mode mode) {
        return ResourceManager.getPorterDuffColorFilter(n, mode);
    }

    /**
     * Not synchronized; it forwards straight to ResourceManager.tintDrawable.
     */
    public static void tintDrawable(Drawable drawable, final TintInfo tintParams, final int[] state) {
        ResourceManager.tintDrawable(drawable, tintParams, state);
    }
}
