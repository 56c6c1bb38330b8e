/*
 * Schema provider that answers only for GeneratedMessage types and gets each type's MessageInfo
 * from its default instance.
 */
package obfuscated;

/**
 * Factory for generated messages.
 */
public class GeneratedMessageInfoFactory implements SchemaProvider {

    /**
     * the singleton instance.
     */
    public static final GeneratedMessageInfoFactory instance = new GeneratedMessageInfoFactory();

    @Override
    public boolean isSupported(Class<?> messageType) {
        // GeneratedMessage itself passes this check as well as its subclasses, because
        // isAssignableFrom accepts the class itself.
        return GeneratedMessage.class.isAssignableFrom(messageType);
    }

    @Override
    public MessageInfo messageInfoFor(Class<?> messageType) {
        // Only GeneratedMessage instances are supported in this schema provider
        if (!GeneratedMessage.class.isAssignableFrom(messageType)) {
            throw new IllegalArgumentException("Unsupported message type: " + messageType.getName());
        }

        // Any exception while fetching the default instance or building its info is rethrown as a
        // RuntimeException that names the type and keeps the cause.
        try {
            return (MessageInfo) GeneratedMessage
                    .getDefaultInstance(messageType.asSubclass(GeneratedMessage.class))
                    .buildMessageInfo();
        } catch (Exception e) {
            throw new RuntimeException("Unable to get message info for " + messageType.getName(), e);
        }
    }
}
