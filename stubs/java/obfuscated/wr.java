// Stand-in for the fingerprint wrapper library's pre-Android-10 prompt texts (R8 name wr), as
// SlidingMenusActivity fills them. The library is not served; this is a plain stand-in.
package obfuscated;

/**
 * Texts and mode of the library's own fingerprint prompt (below Android 10).
 */
public class wr {
    /** Title. */
    public String a;
    /** The builder this belongs to. */
    public vr b;
    /** How the prompt is shown. */
    public lr d;
    /** Description. */
    public String e;
    /** Cancel button text. */
    public String f;
    /** Hint shown while waiting for a finger. */
    public String h;
    /** Shown when a finger is not recognised. */
    public String i;
    /** Shown on success. */
    public String j;

    public wr(vr b) {
        this.b = b;
    }
}
