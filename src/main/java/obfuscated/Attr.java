/*
 * Holds fixed int constants, one per attribute-style name, covering font settings, coordinator
 * layout anchoring, keylines and inset edges, alpha, status bar background and ttcIndex. Each is a
 * compile-time constant, so code that reads one has the number copied in when it is compiled;
 * changing a value only reaches that code after it is recompiled.
 */
package obfuscated;

public final class Attr {
    public static final int alpha = 2130968617;
    public static final int coordinatorLayoutStyle = 2130968776;
    public static final int font = 2130968881;
    public static final int fontProviderAuthority = 2130968883;
    public static final int fontProviderCerts = 2130968884;
    public static final int fontProviderFetchStrategy = 2130968885;
    public static final int fontProviderFetchTimeout = 2130968886;
    public static final int fontProviderPackage = 2130968887;
    public static final int fontProviderQuery = 2130968888;
    public static final int fontStyle = 2130968889;
    public static final int fontVariationSettings = 2130968890;
    public static final int fontWeight = 2130968891;
    public static final int keylines = 2130968951;
    public static final int layout_anchor = 2130968962;
    public static final int layout_anchorGravity = 2130968963;
    public static final int layout_behavior = 2130968964;
    public static final int layout_dodgeInsetEdges = 2130969009;
    public static final int layout_insetEdge = 2130969019;
    public static final int layout_keyline = 2130969020;
    public static final int statusBarBackground = 2130969223;
    public static final int ttcIndex = 2130969347;
}
