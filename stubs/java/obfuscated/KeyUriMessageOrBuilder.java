// Stand-in for the generated KeyUriMessageOrBuilder interface of a Tink key proto, as the copies in obfuscated
// implement it; it adds nothing to the MessageLiteOrBuilder contract.
package obfuscated;

public interface KeyUriMessageOrBuilder extends BaseContract {
}
