/*
 * Empty interface with no members, used only as a type marker.
 */
package obfuscated;

public interface Marker14 {

}
