// Stand-in for the generated KeyValueOrBuilder interface of a Tink key proto, as the copies in obfuscated
// implement it; it adds nothing to the MessageLiteOrBuilder contract.
package obfuscated;

public interface KeyValueOrBuilder extends BaseContract {
}
