/*
 * Deprecated marker interface that adds nothing to BaseContract.
 */
package obfuscated;

@Deprecated
public interface DeprecatedMarker extends BaseContract {}
