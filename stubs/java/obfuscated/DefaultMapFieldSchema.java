// Stand-in for protobuf-lite's MapFieldSchemaLite under the name DefaultMapFieldSchema, as
// MapFieldSchemas creates it.
package obfuscated;

public class DefaultMapFieldSchema implements MapFieldSchema {
}
