package obfuscated;

/**
 * Parser that builds messages from a default instance and checks that the parsed message is initialized.
 */
public abstract class AbstractParser<MessageType extends MessageLite2> implements MessageParser2<MessageType> {
  static {
    // Makes sure the default extension registry is initialised before any parse.
    ExtensionRegistry2.getDefaultInstance();
  }

  @Override
  public MessageType parseFrom(final DataEntry input, final ExtensionRegistry2 extensionRegistry)
      throws InvalidProtocolBufferException {
    final CodedInputStream codedInput = input.newCodedInput();
    // Concrete parsers must also be ParserHolder instances, or this cast throws
    // ClassCastException.
    final GeneratedMessage message = GeneratedMessage.parsePartialFrom(((GeneratedMessage.ParserHolder) this).defaultInstance,
        codedInput, extensionRegistry);
    // The last tag read must be 0, so input ending on a stray end-group tag is rejected.
    codedInput.checkLastTagWas(0);
    // Parsing is partial, so missing required fields are caught here; a null message passes
    // through.
    if (message != null && !message.isInitialized()) {
      throw message.newUninitializedMessageException().asInvalidProtocolBufferException();
    }
    @SuppressWarnings("unchecked")
    final MessageType messageCasted = (MessageType) message;
    return messageCasted;
  }
}
