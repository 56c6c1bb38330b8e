/*
 * Each constant is a static final int set from a literal, so Java inlines its value into any code
 * that reads it, and a changed value reaches those callers only after they are recompiled.
 */
package obfuscated;

/**
 * Drawable resource ids.
 */
public final class DrawableResources {

    public static final int abc_vector_test = 2131230805;

    public static final int notification_action_background = 2131231133;

    public static final int notification_bg = 2131231134;

    public static final int notification_bg_low = 2131231135;

    public static final int notification_bg_low_normal = 2131231136;

    public static final int notification_bg_low_pressed = 2131231137;

    public static final int notification_bg_normal = 2131231138;

    public static final int notification_bg_normal_pressed = 2131231139;

    public static final int notification_icon_background = 2131231140;

    public static final int notification_template_icon_bg = 2131231141;

    public static final int notification_template_icon_low_bg = 2131231142;

    public static final int notification_tile_bg = 2131231143;

    public static final int notify_panel_notification_icon_bg = 2131231144;

}
