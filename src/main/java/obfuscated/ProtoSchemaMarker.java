/*
 * Marker interface with no members of its own; it only adds BaseContract to the types that
 * implement it.
 */
package obfuscated;

public abstract interface ProtoSchemaMarker
  extends BaseContract
{}
