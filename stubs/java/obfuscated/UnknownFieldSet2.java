// Stand-in for protobuf-lite's UnknownFieldSetLite under the name UnknownFieldSet2, as
// CodedInputStream2 holds it.
package obfuscated;

public class UnknownFieldSet2 extends UnknownFieldSetLite {
}
