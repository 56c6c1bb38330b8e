// Stand-in for BouncyCastle's ASN1OctetStringParser, as the copies LazyInputStream and OctetString call it.
package obfuscated;

import java.io.InputStream;

/**
 * An octet string read as a stream.
 */
public interface Asn1Encodable {
    InputStream getOctetStream();
}
