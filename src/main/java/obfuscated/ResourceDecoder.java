package obfuscated;

import java.io.IOException;

/**
 * An interface for decoding resources.
 *
 * @param <T> The type of the data that will be decoded into the resource.
 * @param <Z> The type of the resource that will be returned.
 */
public interface ResourceDecoder<T, Z> {
  /**
   * Decodes the resource from the given source using the given width and height.
   *
   * @param source The source to read the data from in its raw form.
   * @param width The width of the resulting resource.
   * @param height The height of the resulting resource.
   * @return A resource containing the decoded data.
   */
  Resource<Z> decode(T source, int width, int height) throws IOException;

  /**
   * Identifier for the decoder, readable without decoding any source. No format is fixed here.
   */
  String getId();
}
