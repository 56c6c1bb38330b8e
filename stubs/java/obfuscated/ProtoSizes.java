// Stand-in for BouncyCastle's StreamUtil (calculateTagLength, calculateBodyLength), as the ASN.1 copies call it
// under several names.
package obfuscated;

/**
 * Sizes of the tag and length fields of a DER encoding.
 */
public final class ProtoSizes {
    private ProtoSizes() {
    }

    /**
     * Bytes of the length field for a content of the given length: 1 below 128, else 1 plus the
     * bytes of the length.
     */
    public static int lengthFieldSize(int length) {
        int size = 1;
        if (length > 127) {
            int value = length;
            while (value != 0) {
                size++;
                value >>>= 8;
            }
        }
        return size;
    }

    public static int varintSize(int length) {
        return lengthFieldSize(length);
    }

    public static int lengthSize(int length) {
        return lengthFieldSize(length);
    }

    /**
     * Bytes of the tag field: 1 below tag 31, else 1 plus 7 bits a byte.
     */
    public static int tagLength(int tagNo) {
        int size = 1;
        if (tagNo >= 31) {
            if (tagNo < 128) {
                size++;
            } else {
                int value = tagNo;
                while (value != 0) {
                    size++;
                    value >>>= 7;
                }
            }
        }
        return size;
    }

    public static int tagSize(int tagNo) {
        return tagLength(tagNo);
    }
}
