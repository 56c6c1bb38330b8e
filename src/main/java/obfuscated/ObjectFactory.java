/*
 * Builds a LoadJob by passing the tag, source key, target width and height, and the six codec
 * parts to its constructor in the same order, keeping no state. Match arguments by position and
 * declared type, not by parameter name.
 */
package obfuscated;

public class ObjectFactory {
  /**
   * Creates a new {@link LoadJob} from the given parts.
   *
   * @return the LoadJob to be used
   */
  public LoadJob create(
      final String tag,
      final CacheKey sourceKey,
      final int width,
      final int height,
      final ResourceDecoder sourceDecoderResourceDecoder,
      final ResourceDecoder transformationCodec,
      final Transformation2 transformationResourceDecoder,
      final ResourceEncoder sourceDecoderTransformationDecoder,
      final ResourceDecoder2 resultResourceEncoder,
      final Encoder resultResourceDecoder) {
    return new LoadJob(
        tag,
        sourceKey,
        width,
        height,
        sourceDecoderResourceDecoder,
        transformationCodec,
        transformationResourceDecoder,
        sourceDecoderTransformationDecoder,
        resultResourceEncoder,
        resultResourceDecoder);
  }
}
