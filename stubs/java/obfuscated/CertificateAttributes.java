// Stand-in for BouncyCastle's BCStyle attribute identifiers, as the app's certificate check calls
// them (the ASN.1 copy in obfuscated lacks the class): SERIAL_NUMBER is the X.520 serialNumber
// attribute of a subject name.
package obfuscated;

public class CertificateAttributes {
    public static final AttributeType SERIAL_NUMBER = new AttributeType("2.5.4.5");
}
