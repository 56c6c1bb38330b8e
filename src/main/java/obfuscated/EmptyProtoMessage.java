/*
 * Message type with no fields, built on the ProtoMessage framework. One shared default instance is
 * registered in the framework's map when the class loads. dynamicMethod answers each framework
 * request by operation number with one of these: that instance, a new instance, a builder, schema
 * info, or a parser that is created on first use.
 */
package obfuscated;

public final class EmptyProtoMessage extends ProtoMessage<
        EmptyProtoMessage, EmptyProtoMessage.Builder> implements
        EmptyProtoMessageOrBuilder {
  public static volatile MessageParser<EmptyProtoMessage> PARSER;
  public static final EmptyProtoMessage DEFAULT_INSTANCE = new EmptyProtoMessage();

  static {
    ProtoMessage.defaultInstanceMap.put(
      EmptyProtoMessage.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dynamicMethod(ProtoMessage.Operation method, Object arg0, Object arg1) {
    // cases are the ordinals of ProtoMessage.Operation
    switch (method.ordinal()) {
      case 0: {
        return (byte) 1;
      }
      case 1: {
        return null;
      }
      case 2: {
        return new RawMessageInfo(DEFAULT_INSTANCE, "\0\0", null);
      }
      case 3: {
        return new EmptyProtoMessage();
      }
      case 4: {
        return new Builder();
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      case 6: {
        // Double-checked locking: PARSER is volatile, so a thread that reads it as non-null
        // outside the lock sees a fully built parser, and only one parser is ever created.
        MessageParser<EmptyProtoMessage> parser = PARSER;
        if (parser == null) {
          synchronized (EmptyProtoMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new ProtoMessage.DefaultParser<>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      default:
        throw new UnsupportedOperationException();
    }
  }

  public static final class Builder extends
      ProtoMessage.AbstractBuilder<
        EmptyProtoMessage, Builder> implements
      EmptyProtoMessageOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
}
