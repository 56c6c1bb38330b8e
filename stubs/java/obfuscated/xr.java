// Stand-in for the fingerprint wrapper library's Android 10+ prompt texts (R8 name xr), as
// SlidingMenusActivity fills them. The library is not served; this is a plain stand-in.
package obfuscated;

/**
 * Texts of the system biometric prompt (Android 10 and later).
 */
public class xr {
    /** Title. */
    public String a;
    /** The builder this belongs to. */
    public vr b;
    /** Description. */
    public String d;
    /** Cancel button text. */
    public String e;

    public xr(vr b) {
        this.b = b;
    }
}
