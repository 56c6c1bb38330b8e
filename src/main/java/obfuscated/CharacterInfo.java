/*
 * Immutable record pairing a text label with a float X and Y origin.
 */
package obfuscated;

public class CharacterInfo {
  public final String label;
  public final float originY;
  public final float originX;

  public CharacterInfo(String label, float originX, float originY) {
    this.label = label;
    this.originY = originY;
    this.originX = originX;
  }
}
