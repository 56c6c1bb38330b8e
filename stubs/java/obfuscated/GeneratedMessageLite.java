// Stand-in for protobuf-lite's GeneratedMessageLite, the base of the generated message copies in
// obfuscated (also under its other names GeneratedMessage, ProtoMessage, LiteMessage and ld0, which
// extend it). Parsing, merging and sizing go through the message's Schema (see Protobuf).
package obfuscated;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Generated subclasses answer dynamicMethod for instances, builders and parsers; unlike
 * protobuf-lite, this stub keeps no memoized serialized size on the message, so getSerializedSize
 * asks the schema on every call.
 */
public abstract class GeneratedMessageLite<M extends GeneratedMessageLite<M, B>, B extends GeneratedMessageLite.Builder<M, B>>
        extends AbstractMessageLite<M, B> implements MessageLite2, ee0 {

    /** Default instances by message class; each generated message registers itself here. */
    public static Map<Object, GeneratedMessageLite<?, ?>> defaultInstanceMap = new ConcurrentHashMap<>();

    public UnknownFieldSetLite unknownFields = UnknownFieldSetLite.DEFAULT_INSTANCE;

    /** The operations that the generated code answers in dynamicMethod, in their protobuf order. */
    public enum MethodToInvoke {
        GET_MEMOIZED_IS_INITIALIZED,
        SET_MEMOIZED_IS_INITIALIZED,
        BUILD_MESSAGE_INFO,
        NEW_MUTABLE_INSTANCE,
        NEW_BUILDER,
        GET_DEFAULT_INSTANCE,
        GET_PARSER
    }

    public abstract Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1);

    public Object dynamicMethod(MethodToInvoke method) {
        return dynamicMethod(method, null, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final M getDefaultInstanceForType() {
        return (M) dynamicMethod(MethodToInvoke.GET_DEFAULT_INSTANCE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Parser<M> getParserForType() {
        return (Parser<M>) dynamicMethod(MethodToInvoke.GET_PARSER);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean isInitialized() {
        Byte memoized = (Byte) dynamicMethod(MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED);
        if (memoized == 1) {
            return true;
        }
        if (memoized == 0) {
            return false;
        }
        // Unlike protobuf-lite, the result is not stored back through SET_MEMOIZED_IS_INITIALIZED,
        // so each later call runs the schema check again.
        return Protobuf.INSTANCE.schemaFor((Object) this).isInitialized(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getSerializedSize() {
        return Protobuf.INSTANCE.schemaFor((Object) this).getSerializedSize(this);
    }

    @SuppressWarnings("unchecked")
    public final B createBuilder() {
        return (B) dynamicMethod(MethodToInvoke.NEW_BUILDER);
    }

    @Override
    public final B newBuilderForType() {
        return createBuilder();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final B toBuilder() {
        B builder = createBuilder();
        builder.mergeFrom((M) this);
        return builder;
    }

    public Object buildMessageInfo() {
        return dynamicMethod(MethodToInvoke.BUILD_MESSAGE_INFO);
    }

    public UninitializedMessageException newUninitializedMessageException() {
        return new UninitializedMessageException();
    }

    /** R8 name of newUninitializedMessageException. */
    public UninitializedMessageException c() {
        return newUninitializedMessageException();
    }

    @SuppressWarnings("unchecked")
    public static <T extends GeneratedMessageLite<?, ?>> T getDefaultInstance(Class<T> clazz) {
        T result = (T) defaultInstanceMap.get(clazz);
        if (result == null) {
            try {
                // Loading the class runs its static block, which registers the default instance.
                Class.forName(clazz.getName(), true, clazz.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
            result = (T) defaultInstanceMap.get(clazz);
        }
        // protobuf-lite would next allocate an instance with Unsafe, take its
        // getDefaultInstanceForType and cache it in the map; this stub throws as soon as loading
        // the class has registered nothing.
        if (result == null) {
            throw new IllegalStateException("No default instance for " + clazz.getName());
        }
        return result;
    }

    /** Parses without checking required fields, through the schema of the message class. */
    @SuppressWarnings("unchecked")
    public static <T extends GeneratedMessageLite<T, ?>> T parsePartialFrom(
            T defaultInstance, byte[] data, ExtensionRegistry2 extensionRegistry) throws InvalidProtocolBufferException {
        T result = (T) defaultInstance.dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE);
        Schema<T> schema = (Schema<T>) Protobuf.INSTANCE.schemaFor(result);
        schema.mergeFrom(result, data, 0, data.length, new Registers(extensionRegistry));
        schema.makeImmutable(result);
        return result;
    }

    /** R8 name of parsePartialFrom over a CodedInputStream. */
    public static <T extends GeneratedMessageLite<T, ?>> T a(
            T defaultInstance, CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parsePartialFrom(defaultInstance, input.readRemainingBytes(), extensionRegistry);
    }

    /**
     * Parses and checks required fields. A parse failure is rethrown as is without being declared,
     * as the copies call this without a throws clause.
     */
    public static <T extends GeneratedMessageLite<T, ?>> T parseFrom(
            T defaultInstance, ByteString data, ExtensionRegistryLite extensionRegistry) {
        try {
            T result = parsePartialFrom(defaultInstance, data.toByteArray(), extensionRegistry);
            if (result != null && !result.isInitialized()) {
                throw result.newUninitializedMessageException().asInvalidProtocolBufferException();
            }
            return result;
        } catch (InvalidProtocolBufferException e) {
            throw GeneratedMessageLite.<RuntimeException>sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <E extends Throwable> E sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    public abstract static class Builder<M extends GeneratedMessageLite<M, B>, B extends Builder<M, B>>
            extends AbstractMessageLite.Builder<M, B> {
        public final M defaultInstance;
        public M instance;
        public boolean isBuilt;

        @SuppressWarnings("unchecked")
        public Builder(M defaultInstance) {
            this.defaultInstance = defaultInstance;
            this.instance = (M) defaultInstance.dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE);
        }

        /** Gives the builder its own instance before a write when the current one was built. */
        @SuppressWarnings("unchecked")
        public void copyOnWrite() {
            if (isBuilt) {
                M newInstance = (M) instance.dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE);
                ((Schema<M>) Protobuf.INSTANCE.schemaFor(newInstance)).mergeFrom(newInstance, instance);
                instance = newInstance;
                isBuilt = false;
            }
        }

        /** Another name of copyOnWrite in the copies. */
        public void ensureMutable() {
            copyOnWrite();
        }

        @Override
        public M buildPartial() {
            // Unlike protobuf-lite, the instance is not made immutable here; copyOnWrite still
            // moves later writes through this builder onto a fresh instance.
            isBuilt = true;
            return instance;
        }

        /** R8 name of buildPartial. */
        public M b() {
            return buildPartial();
        }

        @Override
        public M build() {
            M result = buildPartial();
            if (!result.isInitialized()) {
                throw result.newUninitializedMessageException();
            }
            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        public B internalMergeFrom(M message) {
            return mergeFrom(message);
        }

        @SuppressWarnings("unchecked")
        public B mergeFrom(M message) {
            copyOnWrite();
            ((Schema<M>) Protobuf.INSTANCE.schemaFor(instance)).mergeFrom(instance, message);
            return (B) this;
        }

        @Override
        public M getDefaultInstanceForType() {
            return defaultInstance;
        }

        @Override
        public boolean isInitialized() {
            return instance.isInitialized();
        }
    }

    /** Parser that parses into new instances of the given default instance's class. */
    public static class DefaultInstanceBasedParser<T extends GeneratedMessageLite<T, ?>> extends AbstractLiteParser<T> {
        /** The default instance (R8 name a). */
        public final T a;

        public DefaultInstanceBasedParser(T defaultInstance) {
            this.a = defaultInstance;
        }
    }

    /** Describes one extension field of an extendable message. */
    public static final class ExtensionDescriptor implements FieldSet.FieldDescriptor<ExtensionDescriptor> {
        public final int number;
        public final FieldType type;
        public final boolean isRepeated;
        public final boolean isPacked;

        public ExtensionDescriptor(int number, FieldType type, boolean isRepeated, boolean isPacked) {
            this.number = number;
            this.type = type;
            this.isRepeated = isRepeated;
            this.isPacked = isPacked;
        }

        @Override
        public int compareTo(ExtensionDescriptor other) {
            return number - other.number;
        }
    }

    /** An extension of a containing message type, with its descriptor. */
    public static class GeneratedExtension<ContainingType extends MessageLite, Type> {
        public final ContainingType containingTypeDefaultInstance;
        public final Type defaultValue;
        public final MessageLite messageDefaultInstance;
        public final ExtensionDescriptor descriptor;

        public GeneratedExtension(ContainingType containingTypeDefaultInstance, Type defaultValue,
                MessageLite messageDefaultInstance, ExtensionDescriptor descriptor) {
            this.containingTypeDefaultInstance = containingTypeDefaultInstance;
            this.defaultValue = defaultValue;
            this.messageDefaultInstance = messageDefaultInstance;
            this.descriptor = descriptor;
        }
    }

    /** A message that can hold extensions. */
    public abstract static class ExtendableMessage<M extends ExtendableMessage<M, B>, B extends Builder<M, B>>
            extends GeneratedMessageLite<M, B> {
        @SuppressWarnings("unchecked")
        public FieldSet<ExtensionDescriptor> extensions = FieldSet.EMPTY;

        public FieldSet<ExtensionDescriptor> ensureExtensionsAreMutable() {
            if (extensions.isImmutable) {
                extensions = extensions.clone();
            }
            return extensions;
        }
    }
}
