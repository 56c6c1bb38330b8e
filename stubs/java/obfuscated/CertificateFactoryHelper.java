// Stand-in for BouncyCastle's JcaJceHelper, as the copy CertificateParser calls it; it hands on to the platform's
// CertificateFactory.
package obfuscated;

import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * Creates JCA certificate factories.
 */
public class CertificateFactoryHelper {
    public CertificateFactory createCertificateFactory(String type) throws CertificateException, NoSuchProviderException {
        return CertificateFactory.getInstance(type);
    }
}
