/*
 * Decodes a GIF stream into a drawable resource. The stream is read fully into a byte array, and a
 * header parser and a frame decoder are borrowed from static pools. The header is parsed and the
 * first frame decoded, then both helpers go back to their pools whatever the outcome. The pools
 * are shared by every instance and guarded by synchronized methods.
 */
package obfuscated;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Decodes an animated GIF read from an {@link InputStream} into a {@link GifDrawable} resource.
 */
public class StreamBitmapDecoder implements ResourceDecoder {
    /**
     * Static, so every decoder instance borrows from the same two pools; the instance fields below
     * only refer to them.
     */
    public static final HeaderParserPool headerParserPool = new HeaderParserPool();
    public static final DecoderPool decoderPool = new DecoderPool();

    public final Context context;
    public final BitmapPool bitmapPool;
    public final DecoderPool decoderPoolRef;
    public final FrameBitmapPool frameBitmapPool;
    public final HeaderParserPool parserPoolRef;

    public StreamBitmapDecoder(Context context, BitmapPool bitmapPool) {
        // Only the application context is kept, not the one passed in.
        this.context = context.getApplicationContext();
        this.bitmapPool = bitmapPool;
        this.decoderPoolRef = decoderPool;
        this.frameBitmapPool = new FrameBitmapPool(bitmapPool);
        this.parserPoolRef = headerParserPool;
    }

    @Override
    public Resource decode(Object source, int width, int height) {
        InputStream stream = (InputStream) source;
        // 16384 bytes is both the read chunk size and the buffer's starting capacity; the buffer
        // grows past it for larger streams.
        int inSize = 16384;

        ByteArrayOutputStream buf = new ByteArrayOutputStream(inSize);

        int nRead;
        byte[] chunk = new byte[inSize];
        try {
            while ((nRead = stream.read(chunk)) != -1) {
                buf.write(chunk, 0, nRead);
            }
            buf.flush();
        } catch (IOException e) {
            // Whatever was read before the failure is decoded.
        }
        byte[] data = buf.toByteArray();

        final GifHeaderParser parser = parserPoolRef.obtain(data);
        final GifDecoderInput decoder = decoderPoolRef.obtain(frameBitmapPool);
        try {
            // Returns null when the header or the first frame is rejected, and the finally block
            // still returns both helpers.
            return decodeFrame(data, width, height, parser, decoder);
        } finally {
            parserPoolRef.release(parser);
            decoderPoolRef.release(decoder);
        }
    }

    public final DrawableResourceWrapper decodeFrame(byte[] data, int width, int height,
                                                     GifHeaderParser parser, GifDecoderInput decoder) {
        final ArrayPool header = parser.parseHeader();
        // A frame count of zero or less, or any non-zero status, ends decoding with null.
        if (header.frameCount <= 0 || header.status != 0) {
            // A header without frames or with a failure status cannot be decoded.
            return null;
        }

        // The decoder gets the parsed header and the same bytes the parser read, and it is
        // advanced once before the first frame is taken.
        decoder.setData(header, data);
        decoder.advance();
        Bitmap first = decoder.getNextFrame();
        if (first == null) {
            return null;
        }

        // The drawable keeps the header, the raw bytes, the first frame and both bitmap pools,
        // along with the identity transformation and the requested size.
        GifDrawable gifDrawable =
                new GifDrawable(
                        new GifDrawable.DrawableState(
                                header,
                                data,
                                context,
                                (IdentityTransformation) IdentityTransformation.IDENTITY,
                                width,
                                height,
                                frameBitmapPool,
                                bitmapPool,
                                first));
        return new DrawableResourceWrapper(gifDrawable);
    }

    @Override
    public String getId() {
        return "";
    }

    public static class HeaderParserPool {
        public final Queue<GifHeaderParser> pool = Util.createQueue(0);

        public synchronized void release(GifHeaderParser parser) {
            // Dropping the data and header references stops an idle pooled parser from holding the
            // last GIF's bytes.
            parser.rawData = null;
            parser.header = null;
            pool.offer(parser);
        }

        public synchronized GifHeaderParser obtain(byte[] data) {
            GifHeaderParser result = pool.poll();
            if (result == null) {
                result = new GifHeaderParser();
            }
            result.setData(data);
            return result;
        }
    }

    public static class DecoderPool {
        public final Queue<GifDecoderInput> pool = Util.createQueue(0);

        /**
         * The format argument is used only when a new decoder is built; a pooled decoder is
         * returned as it is.
         */
        public synchronized GifDecoderInput obtain(DecodeFormat format) {
            GifDecoderInput result = pool.poll();
            return result == null ? new GifDecoderInput(format) : result;
        }

        public synchronized void release(GifDecoderInput decoder) {
            decoder.header = null;
            decoder.mainPixels = null;
            decoder.mainScratch = null;
            Bitmap previousImage = decoder.previousImage;
            // Frames the bitmap pool does not take back are recycled.
            if (previousImage != null
                    && !((FrameBitmapPool) decoder.bitmapProvider).bitmapPool.put(previousImage)) {
                previousImage.recycle();
            }
            // Cleared after the put, so an idle decoder holds no frame bitmap or data.
            decoder.previousImage = null;
            decoder.rawData = null;
            pool.offer(decoder);
        }
    }
}
