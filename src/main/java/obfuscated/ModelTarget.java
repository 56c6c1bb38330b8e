/*
 * Resource wrapper around a bitmap held in a ModelWrapper: its size is the bitmap's byte size, and
 * recycling hands the bitmap back to the pool.
 */
package obfuscated;

import com.bumptech.glide.util.Util;

public class ModelTarget extends DrawableResource<ModelWrapper> {

    public final BitmapPool callback;

    public ModelTarget(ModelWrapper view, BitmapPool callback) {
        super(view);
        this.callback = callback;
    }

    @Override
    public int getSize() {
        return Util.getBitmapByteSize(drawable.payload.value);
    }

    @Override
    public void recycle() {
        callback.put(drawable.payload.value);
    }
}
