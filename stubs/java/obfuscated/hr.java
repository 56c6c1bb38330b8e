// Stand-in for the fingerprint wrapper library's start failure (R8 name hr), as SlidingMenusActivity
// catches it. The library is not served; this is a plain stand-in.
package obfuscated;

/**
 * Thrown by {@link ir#a(android.app.Activity)} when authentication cannot be started.
 */
public class hr extends Exception {
}
