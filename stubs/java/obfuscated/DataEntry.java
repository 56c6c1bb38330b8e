// Stand-in for protobuf-lite's ByteString under the name DataEntry, as the copies in obfuscated
// call it. ByteString implements it.
package obfuscated;

public interface DataEntry {
    CodedInputStream newCodedInput();

    String toStringUtf8();

    boolean isValidUtf8();
}
