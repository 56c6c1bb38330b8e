/*
 * Declares no members; implementing it only adds the Marker type.
 */
package obfuscated;

public interface Marker
{
}
