// Stand-in for Glide 3's DrawableOptions, as the copies in obfuscated call it (DisplayOptions).
package obfuscated;

/**
 * Marks a request builder that offers the drawable display options.
 */
public interface DisplayOptions {
}
