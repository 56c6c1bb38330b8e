// Stand-in for the generated KeyValueMessageMarker interface of a Tink key proto, as the copies in obfuscated
// implement it; it adds nothing to the MessageLiteOrBuilder contract.
package obfuscated;

public interface KeyValueMessageMarker extends BaseContract {
}
