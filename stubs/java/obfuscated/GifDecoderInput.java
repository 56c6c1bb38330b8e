// Stand-in for Glide 3's GifDecoder, as the copies in obfuscated call it (GifDecoderInput); it
// hands the frame decoding on to the served Glide's StandardGifDecoder.
package obfuscated;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

/**
 * Decodes the frames of one GIF one after another. It is also the model of the frame loader, which
 * loads the current frame of the decoder.
 */
public class GifDecoderInput {
    public final DecodeFormat bitmapProvider;
    public ArrayPool header;
    public byte[] rawData;
    public byte[] mainPixels;
    public int[] mainScratch;
    public Bitmap previousImage;
    /** Index of the current frame, -1 before the first advance. */
    public int framePointer = -1;
    public StandardGifDecoder decoder;

    public GifDecoderInput(DecodeFormat bitmapProvider) {
        this.bitmapProvider = bitmapProvider;
    }

    public void setData(ArrayPool header, byte[] data) {
        this.header = header;
        this.rawData = data;
        this.framePointer = -1;
        this.decoder = new StandardGifDecoder(new ProviderAdapter(bitmapProvider));
        this.decoder.setData(header.gifHeader, data);
    }

    /** Moves to the next frame, back to the first after the last. */
    public void advance() {
        decoder.advance();
        framePointer = decoder.getCurrentFrameIndex();
    }

    /** Delay of the given frame in milliseconds. */
    public int getDelay(int n) {
        return decoder.getDelay(n);
    }

    /** Draws the current frame. */
    public Bitmap getNextFrame() {
        return decoder.getNextFrame();
    }

    /**
     * Lends the copies' bitmap provider to the served decoder; the decoder's work arrays are plain
     * allocations.
     */
    public static class ProviderAdapter implements GifDecoder.BitmapProvider {
        public final DecodeFormat provider;

        public ProviderAdapter(DecodeFormat provider) {
            this.provider = provider;
        }

        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return provider.obtain(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
            provider.release(bitmap);
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
