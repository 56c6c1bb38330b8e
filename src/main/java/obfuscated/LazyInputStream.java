/*
 * Presents the octet streams of successive Asn1Encodable objects, pulled one at a time from a
 * SourceHolder, as one continuous InputStream. No source is fetched until the first read. The
 * first flag and current together track three states: not started, reading a source, and finished.
 * Once every source is drained, current is null and first is false, so all later reads return -1
 * at once without asking the holder again.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

public class LazyInputStream
    extends InputStream
{
    public final SourceHolder              source;
    /**
     * True until the first source is fetched; after that a null current means every source is used
     * up.
     */
    public      boolean             first = true;
    /**
     * Stream of the source now being read, or null before the first fetch and after the last
     * source ends.
     */
    public      InputStream         current;

    public LazyInputStream(SourceHolder source)
    {
        this.source = source;
    }

    @Override
    public int read(byte[] buf, int off, int len)
        throws IOException
    {
        if (this.current == null)
        {
            if (this.first)
            {
                // The holder's result is cast to Asn1Encodable, so any other type of source throws
                // ClassCastException here.
                Asn1Encodable s = (Asn1Encodable) this.source.nextSource();
                if (s == null)
                {
                    return -1;
                }

                this.first = false;
                this.current = s.getOctetStream();
            }
            else
            {
                return -1;
            }
        }

        // Keeps reading across source boundaries until exactly len bytes are filled or no sources
        // remain. With len 10, a first source of 4 bytes and a second of 20, it reads 4, sees the
        // first end, switches, reads 6 more and returns 10.
        int totalRead = 0;

        for (;;)
        {
            int numRead = this.current.read(buf, off + totalRead, len - totalRead);
            if (numRead < 0)
            {
                Asn1Encodable nxt = (Asn1Encodable) this.source.nextSource();
                if (nxt == null)
                {
                    this.current = null;
                    // A partial fill is returned as a count; -1 comes back only when not one byte
                    // was read in this call.
                    return totalRead < 1 ? -1 : totalRead;
                }

                this.current = nxt.getOctetStream();
                continue;
            }

            totalRead += numRead;

            // A len of 0 makes the first inner read return 0, which matches here, so the call
            // returns 0.
            if (totalRead == len)
            {
                return totalRead;
            }
        }
    }

    @Override
    public int read()
        throws IOException
    {
        if (this.current == null)
        {
            if (this.first)
            {
                Asn1Encodable s = (Asn1Encodable) this.source.nextSource();
                if (s == null)
                {
                    return -1;
                }

                this.first = false;
                this.current = s.getOctetStream();
            }
            else
            {
                return -1;
            }
        }

        // An empty source yields -1 at once, so the loop moves straight to the next source instead
        // of reporting end of stream.
        for (;;)
        {
            int ch = this.current.read();
            if (ch < 0)
            {
                Asn1Encodable s = (Asn1Encodable) this.source.nextSource();
                if (s == null)
                {
                    this.current = null;
                    return -1;
                }

                this.current = s.getOctetStream();
                continue;
            }

            return ch;
        }
    }
}
