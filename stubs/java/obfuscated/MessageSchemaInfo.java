// Stand-in for protobuf-lite's RawMessageInfo under the name MessageSchemaInfo, as KeyUriMessage
// builds it.
package obfuscated;

public class MessageSchemaInfo extends RawMessageInfo {
    public MessageSchemaInfo(MessageLite defaultInstance, String info, Object[] objects) {
        super(defaultInstance, info, objects);
    }
}
