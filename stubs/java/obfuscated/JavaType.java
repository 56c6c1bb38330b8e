// Stand-in for protobuf-lite's WireFormat.JavaType, as FieldSet and MessageSetSchema call it. The
// copies switch on the ordinals, so the order is that of protobuf.
package obfuscated;

public enum JavaType {
    INT,
    LONG,
    FLOAT,
    DOUBLE,
    BOOLEAN,
    STRING,
    BYTE_STRING,
    ENUM,
    MESSAGE
}
