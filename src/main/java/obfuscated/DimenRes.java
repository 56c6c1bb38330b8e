/*
 * Holds named int identifiers as public static final fields, grouped by name prefix (compat button
 * and notification sizes, fast scroll, item touch helper); within each group the values run
 * consecutively. Nothing here is computed at run time except the three fast-scroll fields, which a
 * static initializer assigns once when the class is first initialized.
 */
package obfuscated;

public final class DimenRes {
    /**
     * Fields given a literal value are compile-time constants, so classes that read them get the
     * value copied in when compiled; changing a value here needs those classes recompiled too.
     */
    public static final int compat_button_inset_horizontal_material = 2131165327;
    public static final int compat_button_inset_vertical_material = 2131165328;
    public static final int compat_button_padding_horizontal_material = 2131165329;
    public static final int compat_button_padding_vertical_material = 2131165330;
    public static final int compat_control_corner_material = 2131165331;
    public static final int compat_notification_large_icon_max_height = 2131165332;
    public static final int compat_notification_large_icon_max_width = 2131165333;
    /**
     * These three are blank finals, so they are not compile-time constants: other classes read
     * them at run time and cannot use them as switch case labels.
     */
    public static final int fastscroll_default_thickness;
    public static final int fastscroll_margin;
    public static final int fastscroll_minimum_range;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165427;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165428;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165429;
    public static final int notification_action_icon_size = 2131165495;
    public static final int notification_action_text_size = 2131165496;
    public static final int notification_big_circle_margin = 2131165497;
    public static final int notification_content_margin_start = 2131165498;
    public static final int notification_large_icon_height = 2131165499;
    public static final int notification_large_icon_width = 2131165500;
    public static final int notification_main_column_padding_top = 2131165501;
    public static final int notification_media_narrow_margin = 2131165502;
    public static final int notification_right_icon_size = 2131165503;
    public static final int notification_right_side_padding_top = 2131165504;
    public static final int notification_small_icon_background_padding = 2131165505;
    public static final int notification_small_icon_size_as_large = 2131165506;
    public static final int notification_subtext_size = 2131165507;
    public static final int notification_top_pad = 2131165508;
    public static final int notification_top_pad_large_text = 2131165509;

    static {
        // Each blank final must be assigned exactly once before class initialization ends, or the
        // class will not compile.
        fastscroll_default_thickness = 2131165403;
        fastscroll_margin = 2131165404;
        fastscroll_minimum_range = 2131165405;
    }
}
