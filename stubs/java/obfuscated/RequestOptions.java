// Stand-in for Glide 3's DownloadOptions, as the copies in obfuscated call it (RequestOptions).
package obfuscated;

/**
 * Marks a request builder that can download a model without showing it.
 */
public interface RequestOptions {
}
