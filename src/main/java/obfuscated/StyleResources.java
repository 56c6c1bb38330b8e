/*
 * Holds integer style resource ids for compat notification text appearances, notification action
 * widgets and the coordinator layout widget. Each constant is a fixed int id named after its
 * style.
 */
package obfuscated;

public final class StyleResources {
    public static final int TextAppearance_Compat_Notification = 2131755347;
    public static final int TextAppearance_Compat_Notification_Info = 2131755348;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131755350;
    public static final int TextAppearance_Compat_Notification_Time = 2131755353;
    public static final int TextAppearance_Compat_Notification_Title = 2131755355;
    public static final int Widget_Compat_NotificationActionContainer = 2131755535;
    public static final int Widget_Compat_NotificationActionText = 2131755536;
    public static final int Widget_Support_CoordinatorLayout = 2131755584;
}
