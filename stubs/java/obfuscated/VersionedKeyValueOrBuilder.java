// Stand-in for the generated VersionedKeyValueOrBuilder interface of a Tink key proto, as the copies in obfuscated
// implement it; it adds nothing to the MessageLiteOrBuilder contract.
package obfuscated;

public interface VersionedKeyValueOrBuilder extends BaseContract {
}
