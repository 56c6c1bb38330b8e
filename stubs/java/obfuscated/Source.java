// Stand-in for BouncyCastle's InMemoryRepresentable (getLoadedObject) with ASN1Encodable's toASN1Primitive, as the
// copy ProviderAdapter implements them (create, createUnchecked).
package obfuscated;

import java.io.IOException;

/**
 * A parser that can build the whole value it reads.
 */
public interface Source {
    DerCodec create() throws IOException;

    DerCodec createUnchecked();
}
