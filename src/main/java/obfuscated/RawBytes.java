/*
 * An ASN.1 primitive holding raw bytes, written under tag 21 and compared and hashed by content.
 * Its string form maps each byte to one character through Utf8Codec.toLatin1String.
 */
package obfuscated;

import java.io.IOException;

public class RawBytes
    extends DerCodec
    implements Asn1Primitive
{
    public final byte[] value;

    public RawBytes(byte[] value)
    {
        this.value = AppUtils.cloneBytes(value);
    }

    @Override
    public boolean isConstructed()
    {
        return false;
    }

    @Override
    public int encodedLength()
    {
        // One byte for the tag, then ProtoSizes.varintSize of the content length, then the content
        // itself; this must stay in step with encode.
        return 1 + ProtoSizes.varintSize(this.value.length) + this.value.length;
    }

    @Override
    public void encode(
        EncodingStream out)
        throws IOException
    {
        // Tag 21 fits in one byte, which the leading 1 in encodedLength relies on.
        out.writeEncoded(21, this.value);
    }

    @Override
    public boolean asn1Equals(DerCodec o)
    {
        if (!(o instanceof RawBytes))
        {
            return false;
        }

        RawBytes other = (RawBytes)o;

        return AppUtils.bytesEqual(this.value, other.value);
    }

    @Override
    public int hashCode()
    {
        // Hashes the content, consistent with asn1Equals.
        return AppUtils.hashBytes(this.value);
    }

    @Override
    public String getString()
    {
        return Utf8Codec.toLatin1String(value);
    }
}
