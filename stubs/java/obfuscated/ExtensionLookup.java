// Stand-in for protobuf-lite's ExtensionRegistryLite under the name ExtensionLookup, as MessageSchema
// takes it.
package obfuscated;

public class ExtensionLookup extends ExtensionRegistryLite {
}
