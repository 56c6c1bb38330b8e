/*
 * Supplies SchemaInfo for GeneratedMessage subclasses through the shared INSTANCE. isSupported
 * checks the type, and getSchemaInfo builds the info from that class's default instance.
 */
package obfuscated;

public class GeneratedMessageInfoFactory2 implements MessageInfoFactory {
	public static final GeneratedMessageInfoFactory2 INSTANCE = new GeneratedMessageInfoFactory2();

	@Override
	public boolean isSupported(Class<?> messageType) {
		return GeneratedMessage.class.isAssignableFrom(messageType);
	}

	@Override
	public SchemaInfo getSchemaInfo(Class<?> messageType) {
		if(!GeneratedMessage.class.isAssignableFrom(messageType)) {
			throw new IllegalArgumentException("Unsupported message type: " + messageType.getName());
		} else {
			try {
				return (SchemaInfo) GeneratedMessage.getDefaultInstance(messageType.asSubclass(GeneratedMessage.class)).buildMessageInfo();
			} catch (Exception exception) {
				// Any failure while getting the default instance or building its info is rethrown
				// unchecked, with the class name and the original cause.
				throw new RuntimeException("Unable to get message info for " + messageType.getName(), exception);
			}
		}
	}
}
