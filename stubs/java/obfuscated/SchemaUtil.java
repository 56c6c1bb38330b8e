// Stand-in for protobuf-lite's SchemaUtil, as MessageSetSchema calls it.
package obfuscated;

public final class SchemaUtil {
    private SchemaUtil() {
    }

    /** Merges the unknown fields of other into those of message. */
    public static <T, UT, UB> void mergeUnknownFields(UnknownFieldSchema<UT, UB> schema, T message, T other) {
        UT messageUnknowns = schema.getFromMessage(message);
        UT otherUnknowns = schema.getFromMessage(other);
        UT merged = schema.merge(messageUnknowns, otherUnknowns);
        schema.setToMessage(message, merged);
    }
}
