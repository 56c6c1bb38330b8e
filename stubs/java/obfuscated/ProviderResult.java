// Stand-in for BouncyCastle's BERSequence(ASN1EncodableVector), as the copy ProviderAdapter creates it.
package obfuscated;

/**
 * A sequence built from the values a parser read.
 */
public class ProviderResult extends SequenceValue {
    public ProviderResult(ValueVector vector) {
        super(vector);
    }
}
