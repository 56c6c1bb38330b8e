// Stand-in for BouncyCastle's Certificate (X.509 structure), as the copies CertificateHolder, CacheKeyWrapper and
// CertificateParser call it (parse, descriptor = the TBSCertificate with config = extensions and key = subject).
package obfuscated;

import java.io.IOException;
import java.util.Arrays;

/**
 * A parsed X.509 certificate with its encoding.
 */
public class LoaderOptions extends EncodableObject {
    public final byte[] encoded;
    public final DerCodec certificate;
    public final Descriptor descriptor;

    public LoaderOptions(byte[] encoded, DerCodec certificate, Descriptor descriptor) {
        this.encoded = encoded;
        this.certificate = certificate;
        this.descriptor = descriptor;
    }

    /**
     * Parses a DER certificate; malformed data throws AttributeParseException.
     */
    public static LoaderOptions parse(byte[] encoded) {
        try {
            DerCodec certificate = DerCodec.fromByteArray(encoded);
            ConstructedElements tbs = (ConstructedElements) ((ConstructedElements) certificate).getObjectAt(0).toAsn1Object();
            // The version is an optional [0] before the serial number.
            int shift = tbs.getObjectAt(0) instanceof TaggedObject ? 1 : 0;
            AttributeValue subject = tbs.getObjectAt(4 + shift);
            LoaderConfig extensions = null;
            for (int i = 6 + shift; i < tbs.size(); i++) {
                AttributeValue element = tbs.getObjectAt(i);
                if (element instanceof TaggedObject && ((TaggedObject) element).tagNo == 3) {
                    extensions = new LoaderConfig(((TaggedObject) element).getObject());
                }
            }
            return new LoaderOptions(encoded.clone(), certificate, new Descriptor(extensions, subject));
        } catch (IOException | ClassCastException | ArrayIndexOutOfBoundsException e) {
            throw new AttributeParseException("malformed data: " + e.getMessage(), e);
        }
    }

    @Override
    public DerCodec toPrimitive() {
        return this.certificate;
    }

    @Override
    public byte[] getEncoded() throws IOException {
        return this.encoded.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LoaderOptions && Arrays.equals(((LoaderOptions) o).encoded, this.encoded);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.encoded);
    }

    /**
     * The to-be-signed part of the certificate: its extensions (config, null if none) and its
     * subject name (key).
     */
    public static class Descriptor {
        public final LoaderConfig config;
        public final AttributeValue key;

        public Descriptor(LoaderConfig config, AttributeValue key) {
            this.config = config;
            this.key = key;
        }
    }
}
