/*
 * Writes a tagged value in an open-ended form (tag, a 128 byte, the contents, then two zero bytes)
 * and computes a size and an indefinite flag for it. Explicit tagging writes the wrapped object
 * whole. Implicit tagging writes the wrapped object's child elements one by one. An empty object
 * writes no contents between the opening bytes and the two zero bytes.
 */
package obfuscated;

import java.io.IOException;
import java.util.Enumeration;

public class BerTaggedObject extends TaggedObject
{
  public BerTaggedObject(boolean explicit, int tagNo, EncodableObject obj)
  {
    super(explicit, tagNo, obj);
  }
  
  @Override
  public void encode(EncodingStream out)
    throws IOException
  {
    out.writeTag(160, this.tagNumber);
    out.write(128);
    if (!this.empty) {
      if (!this.explicit)
      {
        Enumeration elements;
        // Implicit tagging needs an enumeration of children. A plain OctetString is first
        // rewrapped as a ConstructedOctetString from its octets, so both kinds go through the same
        // loop. Any type other than the three checked fails with a RuntimeException.
        if ((this.object instanceof OctetString))
        {
          if ((this.object instanceof ConstructedOctetString)) {
            elements = ((ConstructedOctetString)this.object).getObjects();
          } else {
            elements = new ConstructedOctetString(((OctetString)this.object).getOctets()).getObjects();
          }
        }
        else if ((this.object instanceof ConstructedElements))
        {
          elements = ((ConstructedElements)this.object).getObjects();
        }
        else if ((this.object instanceof SetObject))
        {
          elements = ((SetObject)this.object).getObjects();
        }
        else
        {
          throw new RuntimeException("not implemented: " + this.object.getClass().getName());
        }
        while (elements.hasMoreElements()) {
          out.writeObject((EncodableObject)elements.nextElement());
        }
      }
      else
      {
        out.writeObject(this.object);
      }
    }
    // end-of-contents marker
    out.write(0);
    out.write(0);
  }
  
  @Override
  public int encodedLength()
    throws IOException
  {
    int length = 1;
    if (!this.empty)
    {
      // Sizes come from the primitive form of the wrapped object. For example, with a one-byte tag
      // and an inner length of 10, implicit tagging gives 10 - 1 + 1 = 10, and explicit tagging
      // gives 10 + 1 plus lengthFieldSize(10).
      int innerLength = this.object.toPrimitive().encodedLength();
      if (this.explicit)
      {
        int tagLength = ProtoSizes.tagLength(this.tagNumber);
        length = ProtoSizes.lengthFieldSize(innerLength);
        length = innerLength + tagLength + length;
      }
      else
      {
        // the inner object's own tag byte is replaced by this object's tag
        length = -1 + innerLength + ProtoSizes.tagLength(this.tagNumber);
      }
    }
    else
    {
      // For an empty object the size is 1 plus the tag length, so a one-byte tag gives 2.
      length += ProtoSizes.tagLength(this.tagNumber);
    }
    return length;
  }
  
  @Override
  public boolean isIndefinite()
  {
    // The result is true when the object is empty or explicit; only the implicit case defers to
    // the DER form of the wrapped object.
    boolean indefinite = true;
    if (!this.empty) {
      if (this.explicit) {
        indefinite = true;
      } else {
        indefinite = this.object.toPrimitive().toDerObject().isIndefinite();
      }
    }
    return indefinite;
  }
}
