/*
 * Groups four codec components for types T and Z, including a decoder from File to Z.
 */
package obfuscated;

import java.io.File;

public interface StorageProvider<T, Z> {
  Encoder<T> getInputStore();

  ResourceDecoder<T, Z> getLookupStore();

  ResourceEncoder<Z> getResultStore();

  ResourceDecoder<File, Z> getFileStore();
}
