// Stand-in for protobuf-lite's LazyStringList under its name, as ListFieldSchema and WireListWriter
// call it; DataList is its copy in obfuscated.
package obfuscated;

public interface LazyStringList extends DataList {
}
