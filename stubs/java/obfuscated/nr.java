// Stand-in for the fingerprint wrapper library's callback interface (R8 name nr), as
// SlidingMenusActivity implements it. The library is not served; this is a plain stand-in.
package obfuscated;

/**
 * Callbacks of a fingerprint authentication.
 */
public interface nr {
    /** Help message during authentication. */
    void a(int messageType, CharSequence message);

    /** Authentication was cancelled (the tag names the prompt). */
    void a(String tag);

    /** Authentication was cancelled by the user for the given key. */
    void a(zr result);

    /** Unrecoverable error. */
    void b(int errorCode, CharSequence errorMessage);

    /** Authentication succeeded for the given key. */
    void b(zr result);

    /** No fingerprint hardware. */
    void b();

    /** No fingerprint enrolled. */
    void e();

    /** Authentication not available for the app (for example, permission missing). */
    void g();

    /** A fingerprint was read but not recognised. */
    void h();
}
