// Stand-in for the extra constructor argument of the datatransport copy NetworkConnectionInfo, which it does not keep.
package obfuscated;

/**
 * Type with no members in use.
 */
public final class NetworkInfoKey {
}
