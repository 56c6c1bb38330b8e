// Stand-in for the fingerprint wrapper library's builder (R8 name vr), as SlidingMenusActivity
// configures it. The library is not served; this is a plain stand-in.
package obfuscated;

/**
 * Builds an {@link ir} for one callback and key, with the prompt texts for both Android ranges.
 */
public class vr {
    public final nr callback;
    public final zr key;
    /** Title. */
    public String a;
    /** Android 10+ prompt texts. */
    public final xr c;
    /** Pre-Android-10 prompt texts. */
    public final wr d;
    /** Whether the key is bound to the enrolled fingerprints. */
    public boolean f;

    public vr(nr callback, zr key) {
        this.callback = callback;
        this.key = key;
        this.c = new xr(this);
        this.d = new wr(this);
    }

    public ir a() {
        return new ir(this);
    }
}
