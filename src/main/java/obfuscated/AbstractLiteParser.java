package obfuscated;

/**
 * Parser that reads a message from a {@link ByteString} and checks that the result is initialized.
 */
public abstract class AbstractLiteParser<MessageType extends MessageLite> implements Parser<MessageType> {

	static {
		ExtensionRegistryLite.a();
	}

	/**
	 * Rejects a message that is not initialized. Every throwable, checked ones included,
	 * propagates unwrapped.
	 */
	@Override
	public Object a(ByteString data, ExtensionRegistryLite extensionRegistry) {

		try {
			CodedInputStream input = data.h();
			GeneratedMessageLite message = GeneratedMessageLite.a(((GeneratedMessageLite.DefaultInstanceBasedParser) this).a, input, extensionRegistry);

			input.a(0);

			if (message != null && !message.isInitialized()) {
				throw message.c().asInvalidProtocolBufferException();
			}

			return message;
		}
		catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	// rethrows the given exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased at run time, so the original throwable escapes. The return type lets
		// callers write "throw sneakyThrow(...)".
		throw (T) thrown;
	}
}
