package obfuscated;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a stream as an animated GIF when its header says GIF and it has several frames, and as a
 * bitmap otherwise.
 */
public class px
    implements gt
{

    public static final b g = new b();
    public static final a h = new a();
    public String f;
    public final gt<ev, Bitmap> a;
    public final gt<InputStream, ex> b;
    public final gu c;
    public final b d;
    public final a e;

    public px(gt<ev, Bitmap> bitmapDecoder, gt<InputStream, ex> gifDecoder, gu bitmapPool)
    {
        a = bitmapDecoder;
        b = gifDecoder;
        c = bitmapPool;
        d = g;
        e = h;
    }

    public final nx a(ev source, int width, int height, byte[] buffer)
        throws IOException
    {
        InputStream inputStream = source.a;
        if (inputStream != null)
        {
            InputStream wrapped = e.a(inputStream, buffer);
            // Header sniffing must read no more than 2048 bytes, or reset may fail and the
            // decoders would not start at the beginning of the stream.
            wrapped.mark(2048);
            ImageHeaderParser.ImageType type = d.a(wrapped);
            wrapped.reset();
            nx result;
            if (type == ImageHeaderParser.ImageType.GIF)
            {
                du<ex> gifResource = b.a(wrapped, width, height);
                if (gifResource != null)
                {
                    ex gif = gifResource.get();
                    // more than one frame keeps the animated resource
                    if (gif.g.k.c > 1)
                    {
                        result = new nx(null, gifResource);
                    } else
                    {
                        // A single-frame GIF goes into the bitmap slot of nx, built with pool c.
                        iw firstFrame = new iw(gif.f.i, c);
                        result = new nx(firstFrame, null);
                    }
                } else
                {
                    result = null;
                }
            } else
            {
                result = null;
            }
            if (result != null)
            {
                return result;
            }
            ev wrappedSource = new ev(wrapped, source.b);
            du<Bitmap> bitmapResource = a.a(wrappedSource, width, height);
            if (bitmapResource != null)
            {
                return new nx(bitmapResource, null);
            }
        } else
        {
            // With no stream there is nothing to sniff, so only the bitmap decoder is tried.
            du<Bitmap> bitmapResource = a.a(source, width, height);
            if (bitmapResource != null)
            {
                return new nx(bitmapResource, null);
            }
        }
        return null;
    }

    @Override
    public String getId()
    {
        if (f == null)
        {
            // Built once, as the GIF decoder id followed by the bitmap decoder id.
            f = b.getId() + a.getId();
        }
        return f;
    }

    @Override
    public du a(Object obj, int width, int height)
        throws IOException
    {
        ev source = (ev)obj;
        sz pool = sz.b;
        // The buffer is borrowed from sz.b and handed back in finally, even when decoding throws.
        byte[] buffer = pool.a();
        nx result;
        try
        {
            result = a(source, width, height, buffer);
        }
        finally
        {
            pool.a(buffer);
        }
        // null when neither decoder produced a resource.
        return result != null ? new ox(result) : null;
    }

    public static class b
    {

        public ImageHeaderParser.ImageType a(InputStream inputStream)
            throws IOException
        {
            return (new ImageHeaderParser(inputStream)).b();
        }
    }

    public static class a
    {

        public InputStream a(InputStream inputStream, byte[] buffer)
        {
            return new tw(inputStream, buffer);
        }
    }

}
