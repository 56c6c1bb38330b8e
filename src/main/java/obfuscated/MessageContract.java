/*
 * Marker interface that adds no members to MessageLiteOrBuilder.
 */
package obfuscated;

public interface MessageContract extends MessageLiteOrBuilder {}
