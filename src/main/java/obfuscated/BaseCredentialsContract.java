/*
 * Declares a contract type that adds no members of its own beyond BaseContract.
 */
package obfuscated;

public interface BaseCredentialsContract extends BaseContract {}
