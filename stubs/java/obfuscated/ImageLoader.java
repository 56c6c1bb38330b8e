// Stand-in for Glide 3's Glide, as the copies in obfuscated and the screens call it (ImageLoader).
// Its bitmap pool and fit-center transformation hand on to the served Glide.
package obfuscated;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * The image loader of the app: its shared bitmap pool, registry, target factory and standard
 * transformations, and the entry to request managers.
 */
public class ImageLoader {
    public static volatile ImageLoader instance;

    public final BitmapPool bitmapPool;
    public final DecoderRegistry loaderRegistry = new DecoderRegistry();
    public final TargetFactory targetFactory = new TargetFactory();
    public final Transformation2<DecodeResult> centerCropTransformation;
    public final Transformation2<DecodeResult> fitCenterTransformation;

    public ImageLoader(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
        this.centerCropTransformation = new GifDrawableTransformation(bitmapPool, new CenterCropTransformation(bitmapPool));
        this.fitCenterTransformation = new GifDrawableTransformation(bitmapPool, new FitCenter(bitmapPool));
    }

    /** Returns the single instance, made on first use with a pool of four screens of pixels. */
    public static ImageLoader get(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
                    long poolSize = 4L * metrics.widthPixels * metrics.heightPixels * 4;
                    instance = new ImageLoader(new PoolAdapter(new LruBitmapPool(poolSize)));
                }
            }
        }
        return instance;
    }

    /** Returns a request manager for loads started from the given context. */
    public static RequestManager with(Context context) {
        return new RequestManager(context.getApplicationContext(), new LifecycleStarter(), new RequestTracker());
    }

    public void clearMemory() {
        bitmapPool.clearMemory();
    }

    /**
     * The copies' bitmap pool, kept by the served Glide's {@link LruBitmapPool}.
     */
    public static class PoolAdapter implements BitmapPool {
        public final LruBitmapPool pool;

        public PoolAdapter(LruBitmapPool pool) {
            this.pool = pool;
        }

        @Override
        public Bitmap get(int width, int height, Bitmap.Config config) {
            return pool.get(width, height, config);
        }

        @Override
        public Bitmap getDirty(int width, int height, Bitmap.Config config) {
            return pool.getDirty(width, height, config);
        }

        /** The served pool takes every bitmap; one it cannot keep it recycles itself. */
        @Override
        public boolean put(Bitmap resource) {
            pool.put(resource);
            return true;
        }

        @Override
        public void clearMemory() {
            pool.clearMemory();
        }

        @Override
        public void trimMemory(int level) {
            pool.trimMemory(level);
        }
    }

    /**
     * Scales a bitmap to fit inside the requested size, keeping its aspect ratio, with the served
     * Glide's {@link TransformationUtils#fitCenter}.
     */
    public static class FitCenter extends BitmapTransformation2 {
        public FitCenter(BitmapPool bitmapPool) {
            super(bitmapPool);
        }

        @Override
        public Bitmap transformBitmap(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return TransformationUtils.fitCenter(new BitmapPoolAdapter(), toTransform, outWidth, outHeight);
        }

        @Override
        public String getId() {
            return "FitCenter.com.bumptech.glide.load.resource.bitmap";
        }
    }
}
