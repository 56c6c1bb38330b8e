// Stand-in for protobuf-lite's Writer under the name FieldWriter, as the copies in obfuscated call
// it; Writer extends it.
package obfuscated;

public interface FieldWriter {
    /** The order in which a writer wants the fields of a message. */
    enum FieldOrder {
        ASCENDING,
        DESCENDING
    }
}
