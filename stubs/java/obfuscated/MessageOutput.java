// Stand-in for protobuf-lite's CodedOutputStream under the name MessageOutput, as the copies in
// obfuscated name its exception (MessageOutput.ParseException2).
package obfuscated;

public abstract class MessageOutput extends CodedOutputStream {
    protected MessageOutput(com.google.crypto.tink.shaded.protobuf.CodedOutputStream delegate) {
        super(delegate);
    }
}
