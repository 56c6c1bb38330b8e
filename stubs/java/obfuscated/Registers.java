// Stand-in for protobuf-lite's ArrayDecoders.Registers, the holder of the values that one decoding
// step returns, as MessageSetSchema uses it.
package obfuscated;

public final class Registers {
    public int int1;
    public long long1;
    public Object object1;
    public final ExtensionRegistry2 extensionRegistry;

    public Registers(ExtensionRegistry2 extensionRegistry) {
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        this.extensionRegistry = extensionRegistry;
    }
}
