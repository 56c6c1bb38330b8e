/*
 * Subclass of TransferDraftSnapshot that adds no members of its own.
 */
package obfuscated;

public class DefaultRequest extends TransferDraftSnapshot {
}
