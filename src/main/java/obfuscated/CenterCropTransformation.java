/*
 * Scales a bitmap to fill outWidth by outHeight while keeping its aspect ratio, centres it and
 * crops what overflows. A same-size source is returned as is and the pooled bitmap is handed back;
 * otherwise the source is drawn through a scale-and-translate matrix into the pooled bitmap or a
 * new one.
 */
package obfuscated;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class CenterCropTransformation extends BitmapTransformation2 {

  public CenterCropTransformation(BitmapPool bitmapPool) {
    super(bitmapPool);
  }

  @Override
  public Bitmap transformBitmap(BitmapPool pool, Bitmap toTransform,
      int outWidth, int outHeight) {
    // A source with no config falls back to ARGB_8888, both here and when a new result is created.
    Bitmap toReuse = pool.get(outWidth, outHeight, toTransform.getConfig() != null
            ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);

    if (toTransform.getWidth() == outWidth && toTransform.getHeight() == outHeight) {
      // The pooled bitmap is not needed; hand it back or recycle it if the pool refuses it.
      if (toReuse != null && toReuse != toTransform && !pool.put(toReuse)) {
        toReuse.recycle();
      }
      return toTransform;
    }

    final float scale;
    float dx = 0, dy = 0;
    Matrix m = new Matrix();
    // Cross-multiplying compares aspect ratios without division. For 200x100 into 100x100, 20000 >
    // 10000, so scale is 1.0 and dx is -50, which crops 50 pixels per side. The cast after adding
    // 0.5 truncates toward zero, giving -49.
    if (toTransform.getWidth() * outHeight > outWidth * toTransform.getHeight()) {
      scale = (float) outHeight / (float) toTransform.getHeight();
      dx = (outWidth - toTransform.getWidth() * scale) * 0.5f;
    } else {
      scale = (float) outWidth / (float) toTransform.getWidth();
      dy = (outHeight - toTransform.getHeight() * scale) * 0.5f;
    }
    m.setScale(scale, scale);
    m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

    final Bitmap result;
    if (toReuse != null) {
      result = toReuse;
    } else {
      result = Bitmap.createBitmap(outWidth, outHeight, toTransform.getConfig() != null
              ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
    }

    // Copies the source's alpha setting onto the result before drawing.
    TransformationUtils.setAlpha(toTransform, result);
    Canvas canvas = new Canvas(result);
    Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    canvas.drawBitmap(toTransform, m, paint);

    return result;
  }

  @Override
  public String getId() {
    return "CenterCrop.com.bumptech.glide.load.resource.bitmap";
  }
}
