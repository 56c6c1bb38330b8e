// Stand-in for BouncyCastle's ASN1StreamParser, as the copies LazyInputStream and ProviderAdapter read from it.
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the values of a stream one at a time.
 */
public class SourceHolder {
    public final Asn1InputStream in;

    public SourceHolder(InputStream in) {
        this.in = new Asn1InputStream(in);
    }

    /**
     * The next value, or null at the end.
     */
    public Object nextSource() throws IOException {
        return this.in.readObject();
    }

    /**
     * Every value left in the stream.
     */
    public ValueVector readContents() throws IOException {
        ValueVector vector = new ValueVector();
        DerCodec value;
        while ((value = this.in.readObject()) != null) {
            vector.elements.addElement(value);
        }
        return vector;
    }
}
