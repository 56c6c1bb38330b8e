// Stand-in for protobuf-lite's MapFieldSchema, as MapFieldSchemas holds it.
package obfuscated;

public interface MapFieldSchema {
}
