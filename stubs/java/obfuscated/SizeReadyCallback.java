// Stand-in for Glide 3's SizeReadyCallback, as the copies in obfuscated call it.
package obfuscated;

/**
 * Told the size of a target once it is known.
 */
public interface SizeReadyCallback {
    void onSizeReady(int width, int height);
}
