package obfuscated;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an {@link java.io.InputStream} for a {@link java.io.File} using
 * a {@link ResourceDecoder} for an InputStream.
 *
 * @param <T> The type of resource that will be decoded.
 */
public class StreamResourceDecoder<T> implements ResourceDecoder<File, T> {
  public static final FileOpener DEFAULT_OPENER = new FileOpener();
  public ResourceDecoder<InputStream, T> streamDecoder;
  public final FileOpener opener;

  public StreamResourceDecoder(ResourceDecoder<InputStream, T> streamDecoder) {
    this.streamDecoder = streamDecoder;
    this.opener = DEFAULT_OPENER;
  }

  /**
   * The stream is closed in finally even when decoding throws; if opening fails, is stays null and
   * nothing is closed.
   */
  @Override
  public Resource<T> decode(File source, int width, int height) throws IOException {
    InputStream is = null;
    try {
      is = opener.open(source);
      return streamDecoder.decode(is, width, height);
    } finally {
      if (is != null) {
        try {
          // A failed close is swallowed so it cannot replace the decoded result or the decoder's
          // own exception.
          is.close();
        } catch (IOException e) {
          // Do nothing.
        }
      }
    }
  }

  @Override
  public String getId() {
    return "";
  }

  /**
   * Opening is kept in its own class so the file-to-stream step sits behind one method.
   */
  public static class FileOpener {
    public InputStream open(File file) throws FileNotFoundException {
      return new FileInputStream(file);
    }
  }
}
