// Stand-in for Glide 3's GifHeaderParser, as the copies in obfuscated call it; it hands the parsing
// on to the served Glide's GifHeaderParser.
package obfuscated;

/**
 * Parses the header of GIF bytes.
 */
public class GifHeaderParser {
    public byte[] rawData;
    public ArrayPool header;

    public GifHeaderParser setData(byte[] data) {
        this.rawData = data;
        this.header = null;
        return this;
    }

    public ArrayPool parseHeader() {
        header = new ArrayPool(new com.bumptech.glide.gifdecoder.GifHeaderParser().setData(rawData).parseHeader());
        return header;
    }
}
