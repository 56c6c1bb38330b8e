// Stand-in for the fingerprint wrapper library's screen/result key (R8 name zr), as
// SlidingMenusActivity and BalanceErrorFragment use it. The library is not served; this is a plain
// stand-in.
package obfuscated;

/**
 * Names what an authentication is for; the callback receives it back with the result.
 */
public final class zr {
    /** Fingerprint login from the PIN screen. */
    public static final zr Login = new zr("Login");

    /** The key compared by callers. */
    public final String a;

    public zr(String a) {
        this.a = a;
    }
}
