// Stand-in for protobuf-lite's CodedInputStream, as the copies in obfuscated call it. It reads
// through the array decoder of the copy CodedInputStream2.
package obfuscated;

import java.util.Arrays;

public final class CodedInputStream extends ih0 {
    public final CodedInputStream2.ArrayDecoder decoder;

    public CodedInputStream(CodedInputStream2.ArrayDecoder decoder) {
        this.decoder = decoder;
    }

    public static CodedInputStream newInstance(byte[] buffer, int offset, int length, boolean bufferIsImmutable) {
        return new CodedInputStream((CodedInputStream2.ArrayDecoder)
                CodedInputStream2.newInstance(buffer, offset, length, bufferIsImmutable));
    }

    /** Reads every byte left before the current limit. */
    public byte[] readRemainingBytes() {
        byte[] rest = Arrays.copyOfRange(decoder.buffer, decoder.bufferPos, decoder.bufferEnd);
        decoder.bufferPos = decoder.bufferEnd;
        return rest;
    }

    /** R8 name of checkLastTagWas. */
    public void a(int value) {
        checkLastTagWas(value);
    }

    @Override
    public void checkLastTagWas(int value) {
        decoder.checkLastTagWas(value);
    }

    @Override
    public int getTotalBytesRead() {
        return decoder.getTotalBytesRead();
    }

    @Override
    public boolean isAtEnd() {
        return decoder.isAtEnd();
    }

    @Override
    public boolean readBool() {
        return decoder.readBool();
    }

    @Override
    public double readDouble() throws InvalidProtocolException {
        return decoder.readDouble();
    }

    @Override
    public float readFloat() throws InvalidProtocolException {
        return decoder.readFloat();
    }

    @Override
    public int readSInt32() {
        return decoder.readSInt32();
    }

    @Override
    public long readSInt64() {
        return decoder.readSInt64();
    }

    @Override
    public int readTag() throws InvalidProtocolException {
        return decoder.readTag();
    }

    @Override
    public boolean skipField(int tag) throws InvalidProtocolException {
        return decoder.skipField(tag);
    }

    @Override
    public int pushLimit(int byteLimit) {
        return decoder.pushLimit(byteLimit);
    }
}
