/*
 * Stores a gradient as two parallel arrays of equal length, colors and stop positions, built from
 * lists or from two or three evenly spaced colors.
 */
package obfuscated;

import java.util.List;

/** Container class to specify the colors and stops of a gradient to be drawn. */
public final class GradientColors {
  public final int[] colors;
  public final float[] positions;

  /**
   * Length comes from colorsList; stopsList needs at least as many entries, and no element of
   * either list may be null, since each one is unboxed.
   */
  public GradientColors(List<Integer> colorsList, List<Float> stopsList) {
    final int size = colorsList.size();
    colors = new int[size];
    positions = new float[size];
    for (int i = 0; i < size; ++i) {
      colors[i] = colorsList.get(i);
      positions[i] = stopsList.get(i);
    }
  }

  public GradientColors(int startColor, int endColor) {
    colors = new int[] {startColor, endColor};
    positions = new float[] {0f, 1f};
  }

  public GradientColors(int startColor, int centerColor, int endColor) {
    colors = new int[] {startColor, centerColor, endColor};
    positions = new float[] {0f, .5f, 1f};
  }
}
