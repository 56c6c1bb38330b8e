// Stand-in for Glide 3's BitmapOptions, as the copies in obfuscated call it (ScaleOptions).
package obfuscated;

/**
 * Marks a request builder that offers the bitmap scaling options.
 */
public interface ScaleOptions {
}
