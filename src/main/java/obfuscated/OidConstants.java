/*
 * Holds three AttributeType constants built from dotted OID strings, as implicitly public static
 * final interface fields. firstOid takes the value from createFirstOid, which returns the object
 * built from its last assigned string.
 */
package obfuscated;

public interface OidConstants {
    AttributeType firstOid = OidConstants.createFirstOid();
    AttributeType secondOid = new AttributeType("1.2.392.200011.61.1.1.3.3");
    AttributeType thirdOid = new AttributeType("1.2.392.200011.61.1.1.3.4");


    static AttributeType createFirstOid() {
        AttributeType oid = new AttributeType("1.2.392.200011.61.1.1.1.2");
        oid = new AttributeType("1.2.392.200011.61.1.1.1.3");
        oid = new AttributeType("1.2.392.200011.61.1.1.1.4");
        oid = new AttributeType("1.2.392.200011.61.1.1.3.2");
        return oid;
    }
}
