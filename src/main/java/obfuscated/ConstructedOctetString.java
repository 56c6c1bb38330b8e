/*
 * Holds an octet string both as one flat byte array, the inherited string field, and optionally as
 * the list of parts it was built from. Built from parts, the constructor joins them with toOctets
 * and keeps the list. Built from bytes, getObjects splits the array into 1000-byte Asn1OctetString
 * chunks on every call. encode writes those chunks between tag 36 with the 0x80 indefinite-length
 * marker and two 0x00 end bytes, and encodedLength adds the same four bytes to the chunks'
 * lengths.
 */
package obfuscated;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class ConstructedOctetString
    extends OctetString
{
    public OctetString[]      octetStrings;

    /**
     * convert a vector of octet strings into a single byte string
     */
    private static byte[] toOctets(
        OctetString[] octetStrings)
        throws IOException
    {
        ByteArrayOutputStream  out = new ByteArrayOutputStream();

        for (int i = 0; i != octetStrings.length; i++)
        {
            try
            {
                // Each part must be an Asn1OctetString; any other OctetString subclass stops the
                // loop with an IllegalArgumentException naming its class.
                out.write(((Asn1OctetString)octetStrings[i]).string);
            }
            catch (ClassCastException e)
            {
                throw new IllegalArgumentException(octetStrings[i].getClass().getName() + " found in input should only contain DEROctetString");
            }
            catch (IOException e)
            {
                throw new IllegalArgumentException("exception converting octets " + e.toString());
            }
        }

        return out.toByteArray();
    }

    public ConstructedOctetString(
        OctetString[] string) throws IOException
    {
        super(toOctets(string));
        // Keeping the parts makes getObjects return them as given instead of re-splitting the
        // joined bytes.
        this.octetStrings = string;
    }

    public ConstructedOctetString(
        byte[] string)
    {
        super(string);
    }

    @Override
    public void encode(
        EncodingStream out)
        throws IOException
    {
        // constructed octet string tag with indefinite length
        out.writeByte(36);
        out.writeByte(0x80);

        Enumeration e = getObjects();
        while (e.hasMoreElements())
        {
            out.writeObject((AttributeValue)e.nextElement());
        }
        
        out.writeByte(0x00);
        out.writeByte(0x00);
    }

    @Override
    public int encodedLength() throws IOException
    {
        int len = 0;
        
        for (Enumeration e = getObjects(); e.hasMoreElements();)
        {
            len += ((AttributeValue)e.nextElement()).toAsn1Object().encodedLength();
        }
        
        len += 2; // for 0x00 0x00
        
        return len + 2; // for the tag and 0x80
    }

    @Override
    public byte[] getOctets()
    {
        return string;
    }

    /**
     * return the octet strings that make up this string.
     */
    public Enumeration getObjects()
    {
        if (octetStrings == null)
        {
            Vector<AttributeValue> vec = new Vector<AttributeValue>();
            // Example: 2500 bytes give chunks of 1000, 1000 and 500; an empty array gives no
            // chunks, so encode writes only the four framing bytes.
            for (int i=0; i < string.length; i += 1000)
            {
                int end = (i+1000 > string.length ? string.length : i + 1000);
                byte[] nBytes = new byte[end-i];
                System.arraycopy(string, i, nBytes, 0, nBytes.length);
                vec.addElement(new Asn1OctetString(nBytes));
            }
            
            return vec.elements();
        } else
        return new Enumeration() {
            public int pos = 0;

            @Override
            public boolean hasMoreElements()
            {
                return (pos<octetStrings.length);
            }

            @Override
            public Object nextElement()
            {
                return octetStrings[pos++];
            }
        };
    }
    
    @Override
    public boolean isConstructed()
    {
        return true;
    }
}
