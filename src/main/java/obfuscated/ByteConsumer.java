/*
 * Abstract sink for a byte array slice of the given offset and length. Writing it may fail with a
 * parse exception.
 */
package obfuscated;

public abstract class ByteConsumer {
    public abstract void write(byte[] bytes, int offset, int length) throws MessageOutput.ParseException2;
}
