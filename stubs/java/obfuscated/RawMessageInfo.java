// Stand-in for protobuf-lite's RawMessageInfo, as the generated message copies in obfuscated build it
// (also under its other names re0 and MessageSchemaInfo, which extend it).
package obfuscated;

public class RawMessageInfo implements MessageInfo {
    public final MessageLite defaultInstance;
    public final String info;
    public final Object[] objects;

    public RawMessageInfo(MessageLite defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
