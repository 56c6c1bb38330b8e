/*
 * Storage provider that also exposes a resource decoder and a model loader factory.
 */
package obfuscated;

public interface DecoderProvider<A, T, Z, R> extends StorageProvider<T, Z> {

  public ResourceDecoder2<Z, R> getResourceDecoder();

  public ModelLoaderFactory<A, T> getSourceDecoder();

}
