// Stand-in for appcompat's R.attr (dialogTheme), as Dialog2 calls it.
package obfuscated;

/**
 * Theme attributes of the served appcompat library.
 */
public final class ThemeAttrs {
    public static final int dialogTheme = androidx.appcompat.R.attr.dialogTheme;

    private ThemeAttrs() {
    }
}
