// Stand-in for protobuf-lite's MapFieldSchemaLite under the name LiteMapFieldSchema, as
// MapFieldSchemas2 creates it; DefaultMapFieldSchema is the same schema under the name MapFieldSchemas
// uses.
package obfuscated;

public class LiteMapFieldSchema extends DefaultMapFieldSchema {
}
