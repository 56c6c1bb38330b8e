/*
 * Holds AttributeType constants built from dotted identifier strings. Interface fields initialize
 * in declaration order, so createSha1Oid runs first, and sha1Oid keeps only the last identifier it
 * builds.
 */
package obfuscated;

public abstract interface ObjectIdentifiers
{
  public static final AttributeType sha1Oid = createSha1Oid();
  
  // the preceding identifiers are constructed but not kept
  static AttributeType createSha1Oid()
  {
    new AttributeType("1.3.14.3.2.2");
    new AttributeType("1.3.14.3.2.3");
    new AttributeType("1.3.14.3.2.4");
    new AttributeType("1.3.14.3.2.6");
    new AttributeType("1.3.14.3.2.7");
    new AttributeType("1.3.14.3.2.8");
    new AttributeType("1.3.14.3.2.9");
    new AttributeType("1.3.14.3.2.17");
    return new AttributeType("1.3.14.3.2.26");
  }
  
  public static final AttributeType dsaWithSha1Oid = new AttributeType("1.3.14.3.2.27");
  public static final AttributeType sha1WithRsaOid = new AttributeType("1.3.14.3.2.29");
  /**
   * Always true, and set only once createOtherOids has built its identifier during interface
   * initialization.
   */
  public static final boolean otherOidsCreated = createOtherOids();
  
  static boolean createOtherOids()
  {
    new AttributeType("1.3.14.7.2.1.1");
    return true;
  }
}
