/*
 * Turns the encoded bytes of a holder's options into an X509Certificate through an X.509
 * certificate factory. An IOException becomes CertificateParsingFailure and a
 * NoSuchProviderException becomes ProviderCertificateException, each keeping the original
 * exception as its cause. Any CertificateException thrown by generateCertificate passes through as
 * it is. Both wrappers are CertificateException subtypes, so callers need only the one declared
 * exception.
 */
package obfuscated;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;

public class CertificateParser {
    public CertificateFactoryHelper factory = new CertificateFactoryHelper();

    public CertificateParser() {
        factory = new CertificateFactoryHelper();
    }

    public X509Certificate parseCertificate(CacheKeyWrapper holder) throws CertificateException {
        try {
            // Never runs; keeps the NoSuchProviderException handler valid.
            if (false) {
                throw (NoSuchProviderException) null;
            }
            return (X509Certificate) this.factory.createCertificateFactory("X.509")
                    .generateCertificate(new ByteArrayInputStream(holder.options.getEncoded()));
        } catch (IOException io) {
            throw new CertificateParsingFailure(GeneralUtils.newBuilder("exception parsing certificate: ")
                    .append(io.getMessage()).toString(), io);
        } catch (NoSuchProviderException nsp) {
            throw new ProviderCertificateException(GeneralUtils.newBuilder("cannot find required provider:")
                    .append(nsp.getMessage()).toString(), nsp);
        }
    }

    public class CertificateParsingFailure extends CertificateParsingException {
        /**
         * The constructor passes only the message to super, so the cause is kept here and returned
         * by getCause.
         */
        public Throwable cause;

        public CertificateParsingFailure(String message, Throwable cause) {
            super(message);
            this.cause = cause;
        }

        @Override
        public Throwable getCause() {
            return this.cause;
        }
    }

    public class ProviderCertificateException extends CertificateException {
        public Throwable cause;

        public ProviderCertificateException(String message, Throwable cause) {
            super(message);
            this.cause = cause;
        }

        @Override
        public Throwable getCause() {
            return this.cause;
        }
    }
}
