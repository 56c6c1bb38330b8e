// Stand-in for appcompat's R.styleable, as the copies in obfuscated call it.
package obfuscated;

/**
 * Styleable attribute arrays and their indexes, from the served appcompat library.
 */
public final class AppCompatAttrs {
    public static final int[] ActionBar = androidx.appcompat.R.styleable.ActionBar;
    public static final int[] ActionBarLayout = androidx.appcompat.R.styleable.ActionBarLayout;
    public static final int ActionBarLayout_android_layout_gravity = androidx.appcompat.R.styleable.ActionBarLayout_android_layout_gravity;
    public static final int ActionBar_contentInsetEnd = androidx.appcompat.R.styleable.ActionBar_contentInsetEnd;
    public static final int ActionBar_contentInsetStart = androidx.appcompat.R.styleable.ActionBar_contentInsetStart;
    public static final int ActionBar_customNavigationLayout = androidx.appcompat.R.styleable.ActionBar_customNavigationLayout;
    public static final int ActionBar_displayOptions = androidx.appcompat.R.styleable.ActionBar_displayOptions;
    public static final int ActionBar_height = androidx.appcompat.R.styleable.ActionBar_height;
    public static final int ActionBar_homeAsUpIndicator = androidx.appcompat.R.styleable.ActionBar_homeAsUpIndicator;
    public static final int ActionBar_icon = androidx.appcompat.R.styleable.ActionBar_icon;
    public static final int ActionBar_logo = androidx.appcompat.R.styleable.ActionBar_logo;
    public static final int ActionBar_popupTheme = androidx.appcompat.R.styleable.ActionBar_popupTheme;
    public static final int ActionBar_subtitle = androidx.appcompat.R.styleable.ActionBar_subtitle;
    public static final int ActionBar_subtitleTextStyle = androidx.appcompat.R.styleable.ActionBar_subtitleTextStyle;
    public static final int ActionBar_title = androidx.appcompat.R.styleable.ActionBar_title;
    public static final int ActionBar_titleTextStyle = androidx.appcompat.R.styleable.ActionBar_titleTextStyle;
    public static final int[] AppCompatImageView = androidx.appcompat.R.styleable.AppCompatImageView;
    public static final int AppCompatImageView_srcCompat = androidx.appcompat.R.styleable.AppCompatImageView_srcCompat;
    public static final int AppCompatImageView_tint = androidx.appcompat.R.styleable.AppCompatImageView_tint;
    public static final int AppCompatImageView_tintMode = androidx.appcompat.R.styleable.AppCompatImageView_tintMode;
    public static final int[] AppCompatTheme = androidx.appcompat.R.styleable.AppCompatTheme;
    public static final int AppCompatTheme_windowActionBar = androidx.appcompat.R.styleable.AppCompatTheme_windowActionBar;
    public static final int[] CompoundButton = androidx.appcompat.R.styleable.CompoundButton;
    public static final int CompoundButton_android_button = androidx.appcompat.R.styleable.CompoundButton_android_button;
    public static final int CompoundButton_buttonCompat = androidx.appcompat.R.styleable.CompoundButton_buttonCompat;
    public static final int CompoundButton_buttonTint = androidx.appcompat.R.styleable.CompoundButton_buttonTint;
    public static final int CompoundButton_buttonTintMode = androidx.appcompat.R.styleable.CompoundButton_buttonTintMode;
    public static final int[] ViewBackgroundHelper = androidx.appcompat.R.styleable.ViewBackgroundHelper;
    public static final int ViewBackgroundHelper_android_background = androidx.appcompat.R.styleable.ViewBackgroundHelper_android_background;
    public static final int ViewBackgroundHelper_backgroundTint = androidx.appcompat.R.styleable.ViewBackgroundHelper_backgroundTint;
    public static final int ViewBackgroundHelper_backgroundTintMode = androidx.appcompat.R.styleable.ViewBackgroundHelper_backgroundTintMode;

    private AppCompatAttrs() {
    }
}
