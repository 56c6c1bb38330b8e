/*
 * Two named protobuf syntax levels, PROTO2 and PROTO3.
 */
package obfuscated;

public enum ProtoSyntax2
{
  PROTO2,PROTO3
}
