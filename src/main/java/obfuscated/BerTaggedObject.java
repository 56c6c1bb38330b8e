package obfuscated;

import java.io.IOException;
import java.util.Enumeration;

/**
 * BER tagged value written with indefinite length and closed by two zero bytes, so the inner
 * length never needs computing up front.
 */
public class BerTaggedObject extends TaggedObject
{
  public BerTaggedObject(boolean paramBoolean, int paramInt, EncodableObject paramEncodableObject)
  {
    super(paramBoolean, paramInt, paramEncodableObject);
  }
  
  @Override
  public void encode(EncodingStream paramEncodingStream)
    throws IOException
  {
    // 160 sets the context-specific and constructed bits; the 128 that follows is the
    // indefinite-length marker.
    paramEncodingStream.writeTag(160, this.tagNumber);
    paramEncodingStream.write(128);
    if (!this.empty) {
      // Implicit tagging writes only the inner elements, not the inner object; inner types other
      // than octet string, sequence and set throw.
      if (!this.explicit)
      {
        Enumeration localEnumeration;
        if ((this.object instanceof OctetString))
        {
          if ((this.object instanceof ConstructedOctetString)) {
            localEnumeration = ((ConstructedOctetString)this.object).getObjects();
          } else {
            // A plain octet string is rewrapped so it can be emitted as chunks.
            localEnumeration = new ConstructedOctetString(((OctetString)this.object).getOctets()).getObjects();
          }
        }
        else if ((this.object instanceof ConstructedElements))
        {
          localEnumeration = ((ConstructedElements)this.object).getObjects();
        }
        else if ((this.object instanceof SetObject))
        {
          localEnumeration = ((SetObject)this.object).getObjects();
        }
        else
        {
          throw new RuntimeException("not implemented: " + this.object.getClass().getName());
        }
        while (localEnumeration.hasMoreElements()) {
          paramEncodingStream.writeObject((EncodableObject)localEnumeration.nextElement());
        }
      }
      else
      {
        paramEncodingStream.writeObject(this.object);
      }
    }
    // end-of-contents marker
    paramEncodingStream.write(0);
    paramEncodingStream.write(0);
  }
  
  @Override
  public int encodedLength()
    throws IOException
  {
    boolean bool = this.empty;
    int i = 1;
    if (!bool)
    {
      // With a one-byte tag and inner length 10, implicit gives 10 and explicit gives 11 plus the
      // length field size.
      int j = this.object.toPrimitive().encodedLength();
      if (this.explicit)
      {
        int k = ProtoSizes.tagLength(this.tagNumber);
        i = ProtoSizes.lengthFieldSize(j);
        i = j + k + i;
      }
      else
      {
        // the inner object's own tag byte is replaced by this object's tag
        i = -1 + j + ProtoSizes.tagLength(this.tagNumber);
      }
    }
    else
    {
      // Empty value: the tag length plus one byte.
      i += ProtoSizes.tagLength(this.tagNumber);
    }
    return i;
  }
  
  @Override
  public boolean isIndefinite()
  {
    // Empty and explicit forms always report indefinite; implicit defers to the inner object's DER
    // form.
    boolean bool1 = this.empty;
    boolean bool2 = true;
    if (!bool1) {
      if (this.explicit) {
        bool2 = true;
      } else {
        bool2 = this.object.toPrimitive().toDerObject().isIndefinite();
      }
    }
    return bool2;
  }
}
