/*
 * Decodes an image source into either an animated GIF or a bitmap. decode borrows a byte buffer,
 * and a(...) wraps the content stream in a buffered stream, sniffs the header type and rewinds.
 * GIF data goes to the GIF decoder; anything else, or a GIF that decoder rejects, goes to the
 * bitmap decoder with the same buffered stream and the source's file descriptor. A source without
 * a content stream is handed to the bitmap decoder unchanged. A non-null outcome is wrapped in a
 * GifBitmapResource, otherwise null is returned.
 */
package obfuscated;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;

public class px
    implements ResourceDecoder
{

    public static final b g = new b();
    public static final a h = new a();
    public String f;
    public final ResourceDecoder<ImageSource, Bitmap> a;
    public final ResourceDecoder<InputStream, GifDrawable> b;
    public final BitmapPool c;
    public final b d;
    public final a e;

    public px(ResourceDecoder<ImageSource, Bitmap> bitmapDecoder, ResourceDecoder<InputStream, GifDrawable> gifDecoder, BitmapPool bitmapPool)
    {
        a = bitmapDecoder;
        b = gifDecoder;
        c = bitmapPool;
        // d and e take the shared static instances, so every px uses the same header-type sniffer
        // and stream wrapper.
        d = g;
        e = h;
    }

    public final DecodeResult a(ImageSource source, int width, int height, byte[] buffer)
        throws IOException
    {
        InputStream inputStream = source.contentStream;
        if (inputStream != null)
        {
            InputStream wrapped = e.a(inputStream, buffer);
            // The mark lets reset rewind to the start after the header is sniffed, as long as the
            // type check reads no more than 2048 bytes; both decoders then see the stream from its
            // first byte.
            wrapped.mark(2048);
            ImageHeaderParser.ImageType type = d.a(wrapped);
            wrapped.reset();
            DecodeResult result;
            if (type == ImageHeaderParser.ImageType.GIF)
            {
                Resource<GifDrawable> gifResource = b.decode(wrapped, width, height);
                if (gifResource != null)
                {
                    GifDrawable gif = gifResource.get();
                    // more than one frame keeps the animated resource
                    if (gif.state.arrayPool.frameCount > 1)
                    {
                        result = new DecodeResult(null, gifResource);
                    } else
                    {
                        // A single-frame GIF goes into the bitmap slot of DecodeResult, built with pool c.
                        BitmapResource firstFrame = new BitmapResource(gif.state.firstFrame, c);
                        result = new DecodeResult(firstFrame, null);
                    }
                } else
                {
                    result = null;
                }
            } else
            {
                result = null;
            }
            // A null here covers both non-GIF data and a failed GIF decode; both fall through to
            // the bitmap decoder.
            if (result != null)
            {
                return result;
            }
            ImageSource wrappedSource = new ImageSource(wrapped, source.fileDescriptor);
            Resource<Bitmap> bitmapResource = a.decode(wrappedSource, width, height);
            if (bitmapResource != null)
            {
                return new DecodeResult(bitmapResource, null);
            }
        } else
        {
            Resource<Bitmap> bitmapResource = a.decode(source, width, height);
            if (bitmapResource != null)
            {
                return new DecodeResult(bitmapResource, null);
            }
        }
        return null;
    }

    @Override
    public String getId()
    {
        // The id is built once, GIF decoder id followed by bitmap decoder id, and cached in f.
        if (f == null)
        {
            f = b.getId() + a.getId();
        }
        return f;
    }

    @Override
    public Resource decode(Object obj, int width, int height)
        throws IOException
    {
        ImageSource source = (ImageSource)obj;
        ByteArrayPool pool = ByteArrayPool.INSTANCE;
        // The buffer is borrowed from ByteArrayPool.INSTANCE and handed back in finally, even when decoding throws.
        byte[] buffer = pool.acquire();
        DecodeResult result;
        try
        {
            result = a(source, width, height, buffer);
        }
        finally
        {
            pool.release(buffer);
        }
        // Null is returned when both decoders yield nothing.
        return result != null ? new GifBitmapResource(result) : null;
    }

    public static class b
    {

        public ImageHeaderParser.ImageType a(InputStream inputStream)
            throws IOException
        {
            return new DefaultImageHeaderParser().getType(inputStream);
        }
    }

    public static class a
    {

        public InputStream a(InputStream inputStream, byte[] buffer)
        {
            return new RecyclableBufferedInputStream(inputStream, buffer);
        }
    }

}
