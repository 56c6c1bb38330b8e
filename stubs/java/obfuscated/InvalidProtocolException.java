// Stand-in for protobuf-lite's InvalidProtocolBufferException under the name InvalidProtocolException,
// as the copies in obfuscated call it (its factory methods for malformed input).
package obfuscated;

public class InvalidProtocolException extends InvalidProtocolBufferException {
    public InvalidProtocolException(String description) {
        super(description);
    }

    public static InvalidProtocolException truncatedMessage() {
        return new InvalidProtocolException("While parsing a protocol message, the input ended unexpectedly "
                + "in the middle of a field.  This could mean either that the input has been truncated "
                + "or that an embedded message misreported its own length.");
    }

    public static InvalidProtocolException negativeSize() {
        return new InvalidProtocolException("CodedInputStream encountered an embedded string or message "
                + "which claimed to have negative size.");
    }

    public static InvalidProtocolException malformedVarint() {
        return new InvalidProtocolException("CodedInputStream encountered a malformed varint.");
    }

    public static InvalidProtocolException invalidTag() {
        return new InvalidProtocolException("Protocol message contained an invalid tag (zero).");
    }

    public static InvalidProtocolException invalidEndTag() {
        return new InvalidProtocolException("Protocol message end-group tag did not match expected tag.");
    }

    /**
     * Unlike protobuf-lite, whose invalidWireType returns its InvalidWireTypeException subclass,
     * this stub returns a plain instance.
     */
    public static InvalidProtocolException invalidWireType() {
        return new InvalidProtocolException("Protocol message tag had invalid wire type.");
    }

    /** The text of the exception for a malformed tag. */
    public static String malformedTagMessage() {
        return "Protocol message tag had invalid wire type.";
    }
}
