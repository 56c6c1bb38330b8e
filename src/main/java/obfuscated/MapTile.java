/*
 * Holds one tile of a tiled bitmap view: its grid row and column, bitmap, bounds rectangle, draw
 * offsets, visibility and sample size. The constructor leaves both offsets at 0.
 */
package obfuscated;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class MapTile{
  
  public int row;
  public int column;
  public Bitmap bitmap;
  public RectF bounds;
  public float offsetX;
  public float offsetY;
  public boolean visible;
  
  public int sampleSize;

  public MapTile(int row, int column, Bitmap bitmap, RectF bounds,boolean visible, int sampleSize) {
    
    this.column = column;
    this.row = row;
    this.bitmap = bitmap;

    this.bounds = bounds;
    this.visible = visible;
    
    this.sampleSize = sampleSize;
  }
  
  /**
   * Compares row, column, offsets and bounds; bitmap, visibility and sample size are ignored
   */
  @Override
  public boolean equals(Object o) {
    if(!(o instanceof MapTile))
      return false;
    MapTile mapTile = (MapTile)o;
    // Both tiles need non-null bounds here, and the float values are compared exactly.
    return mapTile.row == row &&  mapTile.column == column && mapTile.offsetX == offsetX && mapTile.offsetY == offsetY &&
        mapTile.bounds.left == bounds.left && mapTile.bounds.right == bounds.right && mapTile.bounds.top == bounds.top && mapTile.bounds.bottom == bounds.bottom;
  }
}
