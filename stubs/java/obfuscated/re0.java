// Stand-in for protobuf-lite's RawMessageInfo under its R8 name re0, as the message copies in
// obfuscated build it.
package obfuscated;

public class re0 extends RawMessageInfo {
    public re0(MessageLite defaultInstance, String info, Object[] objects) {
        super(defaultInstance, info, objects);
    }
}
