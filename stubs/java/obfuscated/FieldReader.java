// Stand-in for protobuf-lite's Reader under the name FieldReader, as MessageSchema takes it;
// ProtoReader is its copy in obfuscated.
package obfuscated;

public interface FieldReader extends ProtoReader {
}
