// Stand-in for BouncyCastle's ASN1Sequence, as the copies ConstructedSequence and BerTaggedObject call it.
package obfuscated;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An ordered sequence of ASN.1 values.
 */
public abstract class ConstructedElements extends DerCodec {
    /**
     * The hash mixes the size with each element's hash in order by its own formula, so values need
     * not match BouncyCastle's ASN1Sequence hash for the same content.
     */
    public final Vector<AttributeValue> seq = new Vector<>();

    public ConstructedElements() {
    }

    public ConstructedElements(AttributeValue[] array) {
        for (AttributeValue value : array) {
            this.seq.addElement(value);
        }
    }

    /**
     * Reads every value left in the stream.
     */
    public ConstructedElements(Asn1InputStream in) {
        try {
            DerCodec value;
            while ((value = in.readObject()) != null) {
                this.seq.addElement(value);
            }
        } catch (IOException e) {
            throw new AttributeParseException("malformed sequence: " + e.getMessage(), e);
        }
    }

    public Enumeration getObjects() {
        return this.seq.elements();
    }

    public AttributeValue getObjectAt(int index) {
        return this.seq.elementAt(index);
    }

    public int size() {
        return this.seq.size();
    }

    @Override
    public boolean isConstructed() {
        return true;
    }

    @Override
    public boolean asn1Equals(DerCodec other) {
        if (!(other instanceof ConstructedElements) || ((ConstructedElements) other).size() != size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            if (!getObjectAt(i).toAsn1Object().equals(((ConstructedElements) other).getObjectAt(i).toAsn1Object())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = size();
        for (AttributeValue value : this.seq) {
            hash = hash * 17 ^ value.toAsn1Object().hashCode();
        }
        return hash;
    }
}
