/*
 * Holds named integer constants, one per dimension name, for lookup by other code; the class has
 * no behavior.
 */
package obfuscated;

public final class DimensionIds
{
    /**
     * Each value assigned inline here is a compile-time constant, so code that uses it gets the
     * number copied in when it is compiled.
     */
    public static final  int compat_button_inset_horizontal_material = 2131165327;
    public static final  int compat_button_inset_vertical_material = 2131165328;
    public static final  int compat_button_padding_horizontal_material = 2131165329;
    public static final  int compat_button_padding_vertical_material = 2131165330;
    public static final  int compat_control_corner_material = 2131165331;
    public static final  int notification_action_icon_size = 2131165495;
    public static final  int notification_action_text_size = 2131165496;
    public static final  int notification_big_circle_margin = 2131165497;
    public static final  int notification_content_margin_start = 2131165498;
    public static final  int notification_large_icon_height = 2131165499;
    public static final  int notification_large_icon_width = 2131165500;
    public static final  int notification_main_column_padding_top = 2131165501;
    public static final  int notification_media_narrow_margin = 2131165502;
    public static final  int notification_right_icon_size = 2131165503;
    public static final  int notification_right_side_padding_top = 2131165504;
    public static final  int notification_small_icon_background_padding = 2131165505;
    public static final  int notification_small_icon_size_as_large = 2131165506;
    public static final  int notification_subtext_size = 2131165507;
    public static final  int notification_top_pad = 2131165508;
    public static final  int notification_top_pad_large_text = 2131165509;

    /**
     * These two are assigned in the static block below rather than inline, so they are not
     * compile-time constants: other classes read them at run time, and the first such read
     * triggers this class's initialization.
     */
    public static final  int compat_notification_large_icon_max_height;
    public static final  int compat_notification_large_icon_max_width;

    static
    {
        compat_notification_large_icon_max_height = 2131165332;
        compat_notification_large_icon_max_width = 2131165333;
    }


}
