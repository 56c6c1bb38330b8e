// Stand-in for protobuf-lite's CodedOutputStream size computations under the name WireSizes, as
// MapEntrySizer calls them.
package obfuscated;

public final class WireSizes {
    private WireSizes() {
    }

    public static int tagSize(int fieldNumber) {
        return CodedOutputStream.computeTagSize(fieldNumber);
    }

    /** The size of a length prefix and the given number of bytes after it. */
    public static int lengthDelimitedSize(int length) {
        return CodedOutputStream.computeUInt32SizeNoTag(length) + length;
    }
}
