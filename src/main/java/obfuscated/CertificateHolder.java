/*
 * Builds a cache key wrapper from the DER bytes of an X509 certificate, parsed by
 * LoaderOptions.parse; an encoding failure propagates out of the constructor.
 */
package obfuscated;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

public class CertificateHolder
  extends CacheKeyWrapper
{
  public CertificateHolder(X509Certificate paramX509Certificate)
    throws CertificateEncodingException
  {
    super(LoaderOptions.parse(paramX509Certificate.getEncoded()));
  }
}
