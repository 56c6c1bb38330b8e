/*
 * Marker interface that extends MessageContract and declares nothing of its own.
 */
package obfuscated;

public interface KeyManagerMarker extends MessageContract {}
