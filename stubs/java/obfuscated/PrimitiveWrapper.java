// Stand-in for Tink's PrimitiveWrapper, as the AEAD wrapper copies in obfuscated implement it: it
// turns a set of primitives of class B into one primitive of class P.
package obfuscated;

public interface PrimitiveWrapper<B, P> {
    P wrap(PrimitiveSet<B> primitiveSet);

    Class<P> getPrimitiveClass();

    Class<B> getInputPrimitiveClass();
}
