// Stand-in for the fingerprint wrapper library's prompt mode (R8 name lr), as SlidingMenusActivity
// sets it on the pre-Android-10 prompt. The library is not served; this is a plain stand-in.
package obfuscated;

/**
 * How the fingerprint prompt is shown on devices below Android 10.
 */
public enum lr {
    BOTTOM_SHEET_FRAGMENT
}
