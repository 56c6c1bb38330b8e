// Stand-in for appcompat's R.attr (theme colour attributes), as the copies in obfuscated call it.
package obfuscated;

/**
 * Theme colour attributes of the served appcompat library.
 */
public final class ResAttr {
    public static final int colorAccent = androidx.appcompat.R.attr.colorAccent;
    public static final int colorButtonNormal = androidx.appcompat.R.attr.colorButtonNormal;
    public static final int colorControlActivated = androidx.appcompat.R.attr.colorControlActivated;
    public static final int colorControlHighlight = androidx.appcompat.R.attr.colorControlHighlight;
    public static final int colorControlNormal = androidx.appcompat.R.attr.colorControlNormal;
    public static final int colorSwitchThumbNormal = androidx.appcompat.R.attr.colorSwitchThumbNormal;

    private ResAttr() {
    }
}
