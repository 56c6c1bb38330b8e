/*
 * Marker interface that extends BaseContract and declares nothing of its own.
 */
package obfuscated;

public interface KeyFormatMarker extends BaseContract
{
}
