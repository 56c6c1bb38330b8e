// Stand-in for protobuf-lite's MessageInfo under the name MessageLayoutInfo, as MessageRoute
// implements it.
package obfuscated;

public interface MessageLayoutInfo {
    boolean isMessageSet();

    ProtoSyntax2 getSyntax();

    MessageLite getDefaultMessage();
}
