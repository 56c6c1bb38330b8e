// Stand-in for appcompat's R.attr (widget and dialog styles), as the copies in obfuscated call it.
package obfuscated;

/**
 * Style attributes of the served appcompat library.
 */
public final class AndroidAttrs {
    public static final int actionBarStyle = androidx.appcompat.R.attr.actionBarStyle;
    public static final int actionOverflowButtonStyle = androidx.appcompat.R.attr.actionOverflowButtonStyle;
    public static final int actionOverflowMenuStyle = androidx.appcompat.R.attr.actionOverflowMenuStyle;
    public static final int alertDialogCenterButtons = androidx.appcompat.R.attr.alertDialogCenterButtons;
    public static final int alertDialogTheme = androidx.appcompat.R.attr.alertDialogTheme;
    public static final int seekBarStyle = androidx.appcompat.R.attr.seekBarStyle;

    private AndroidAttrs() {
    }
}
