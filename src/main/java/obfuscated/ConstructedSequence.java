/*
 * Encodes a sequence as tag 48, the content length and then each element. contentLength sums the
 * DER-encoded length of every element once and stores it in cachedLength, where -1 means not yet
 * computed. encode and encodedLength both read that value, and nothing in this class resets it
 * after the first computation.
 */
package obfuscated;

import java.io.IOException;
import java.util.Enumeration;

public class ConstructedSequence
    extends ConstructedElements
{
	public int cachedLength;
	
    public ConstructedSequence()
    {
    	cachedLength = -1;
    }
    
    public ConstructedSequence(
        AttributeValue[] array)
    {
    	super(array);
    	
    	cachedLength = -1;
    }
    
    public ConstructedSequence(
        Asn1InputStream i)
    {
    	super(i);
    	
    	cachedLength = -1;
    }
    
    @Override
    public void encode(
        EncodingStream out)
        throws IOException
    {
        EncodingStream           dOut = out.getContentStream(); 
        int length = contentLength();
        
        // constructed sequence tag
        out.writeByte(48);
        out.writeLength(length);
        
        Enumeration e = getObjects();

        while (e.hasMoreElements())
        {
        	AttributeValue value = (AttributeValue)e.nextElement();
            dOut.writeObject(value);
        }
    }
    
    @Override
    public int encodedLength() throws IOException
    {
        int length = contentLength();
        // The size of the length prefix comes from ProtoSizes.varintSize, so the total is 1 tag
        // byte plus that size plus the content length.
        int lengthSize = ProtoSizes.varintSize(length);
        return 1 + lengthSize + length;
    }
    
    public final int contentLength() throws IOException
    {
    	if (cachedLength < 0)
    	{
	        int len = 0;
	        for (Enumeration e = getObjects(); e.hasMoreElements();)
	        {
	        	len += ((AttributeValue)e.nextElement()).toAsn1Object().toDer().encodedLength();
	        }
	        
	        cachedLength = len;
	        return len;
    	} else
    		return cachedLength;
    }
}
