/*
 * Base of an ASN.1 OCTET STRING that holds a byte array and compares and hashes by that array's
 * content. getInstance accepts an existing OctetString, raw encoded bytes or an AttributeValue
 * that wraps one. getOctetStream exposes the bytes as a stream, the form in which LazyInputStream
 * reads its Asn1Encodable sources. Both the DER and DL conversions produce an Asn1OctetString
 * holding the same bytes.
 */
package obfuscated;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class OctetString
    extends DerCodec
    implements Asn1Encodable
{
    /**
     * Holds the caller's array as given: the constructor stores it and getOctets returns it, so
     * changes to it through either path change this object.
     */
    public byte[] string;

    public static OctetString getInstance(
        Object  obj)
    {
        // A null argument returns null rather than throwing.
        if (obj == null || obj instanceof OctetString)
        {
            return (OctetString)obj;
        }
        else if (obj instanceof byte[])
        {
            try
            {
                // The bytes are parsed first; if the parsed object is not an OctetString, the
                // recursive call throws IllegalArgumentException. A parse IOException is turned
                // into IllegalArgumentException as well.
                return OctetString.getInstance(fromByteArray((byte[])obj));
            }
            catch (IOException e)
            {
                throw new IllegalArgumentException(GeneralUtils.newBuilder("failed to construct OCTET STRING from byte[]: ").append(e.getMessage()).toString());
            }
        }
        else if (obj instanceof AttributeValue)
        {
            // The wrapper is opened through getValue; a wrapped value of any other type falls
            // through to the final throw.
            DerCodec  primitive = ((AttributeValue)obj).getValue();

            if (primitive instanceof OctetString)
            {
                return (OctetString)primitive;
            }
        }

        // obj cannot be null here, since null returns at the first test.
        throw new IllegalArgumentException(GeneralUtils.newBuilder("illegal object in getInstance: ").append(obj.getClass().getName()).toString());
    }


    public OctetString(
        byte[]  string)
    {
        if (string == null)
        {
            throw new NullPointerException("string cannot be null");
        }
        this.string = string;
    }

    @Override
    public InputStream getOctetStream()
    {
        // Each call returns a fresh stream at position 0 over the same array.
        return new ByteArrayInputStream(string);
    }

    @Override
    public DerCodec toDerObject()
    {
        return new Asn1OctetString(string);
    }

    @Override
    public DerCodec toDLObject()
    {
        return new Asn1OctetString(string);
    }

    public byte[] getOctets()
    {
        return string;
    }

    @Override
    public DerCodec toCanonical()
    {
        return this;
    }

    @Override
    public int hashCode()
    {
        // Hashes the byte content, consistent with asn1Equals, so equal octets give equal hashes.
        return AppUtils.hashBytes(this.getOctets());
    }

    @Override
    public boolean asn1Equals(
        DerCodec o)
    {
        if (!(o instanceof OctetString))
        {
            return false;
        }

        OctetString   other = (OctetString)o;

        // Any OctetString subclass with the same bytes counts as equal.
        return AppUtils.bytesEqual(string, other.string);
    }

    @Override
    public String toString()
    {
        // Renders "#" followed by HexCodec's encoding of the bytes.
        return GeneralUtils.newBuilder("#").append(new String(HexCodec.encode(string))).toString();
    }
}
