// Stand-in for BouncyCastle's AlgorithmIdentifier, as the copy OptionalParams calls it.
package obfuscated;

/**
 * An algorithm's identifier with its optional parameters.
 */
public class AlgorithmRef extends EncodableObject {
    public final AttributeType algorithm;
    public final AttributeValue parameters;

    public AlgorithmRef(AttributeType algorithm, AttributeValue parameters) {
        this.algorithm = algorithm;
        this.parameters = parameters;
    }

    public static AlgorithmRef getInstance(Object obj) {
        if (obj == null || obj instanceof AlgorithmRef) {
            return (AlgorithmRef) obj;
        }
        ProtoValueList list = ProtoValueList.getInstance(obj);
        // Elements past the second are ignored here, unlike BouncyCastle, which throws unless the
        // sequence holds one or two.
        return new AlgorithmRef((AttributeType) list.get(0).toAsn1Object(), list.size() > 1 ? list.get(1) : null);
    }

    @Override
    public DerCodec toPrimitive() {
        ValueVector vector = new ValueVector();
        vector.elements.addElement(this.algorithm);
        if (this.parameters != null) {
            vector.elements.addElement(this.parameters);
        }
        return new SequenceValue(vector);
    }
}
