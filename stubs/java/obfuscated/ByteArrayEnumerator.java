// Stand-in for BouncyCastle's LazyConstructionEnumeration, as the copy LazyEncodedList enumerates its bytes with it.
package obfuscated;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Parses the encoded values of a byte array one at a time.
 */
public class ByteArrayEnumerator implements Enumeration {
    public final Asn1InputStream in;
    public Object nextObject;

    public ByteArrayEnumerator(byte[] encoded) {
        this.in = new Asn1InputStream(encoded);
        this.nextObject = readNext();
    }

    @Override
    public boolean hasMoreElements() {
        return this.nextObject != null;
    }

    @Override
    public Object nextElement() {
        if (this.nextObject == null) {
            throw new NoSuchElementException();
        }
        Object current = this.nextObject;
        this.nextObject = readNext();
        return current;
    }

    private Object readNext() {
        try {
            return this.in.readObject();
        } catch (IOException e) {
            throw new AttributeParseException("malformed DER construction: " + e, e);
        }
    }
}
