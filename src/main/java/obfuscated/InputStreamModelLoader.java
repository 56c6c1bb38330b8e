/*
 * Adapts a decoder of ImageSource so it accepts a raw InputStream model, wrapping the stream and
 * delegating both decoding and the id.
 */
package obfuscated;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamModelLoader implements ResourceDecoder {

  public final ResourceDecoder<ImageSource, DecodeResult> delegate;

  public InputStreamModelLoader(ResourceDecoder<ImageSource, DecodeResult> delegate) {
    this.delegate = delegate;
  }

  @Override
  public Resource decode(Object model, int width, int height) throws IOException {
    // The model must be an InputStream, or the cast throws ClassCastException; the second
    // ImageSource argument is left null.
    return delegate.decode(new ImageSource((InputStream) model, null),
        width, height);
  }

  @Override
  public String getId() {
    return delegate.getId();
  }
}
