/*
 * Adds nothing to TransferDraftSnapshot; it only gives that type a separate name.
 */
package obfuscated;

public class PlaceholderRequest extends TransferDraftSnapshot {}
