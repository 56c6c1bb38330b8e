package obfuscated;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream filter that, once {@code mark} has been called, does not read past the read
 * limit given to {@code mark} until {@code reset} is called.
 */
public class LimitedInputStream extends FilterInputStream {

  /**
   * NO_MARK means no mark is active, so reads are not limited.
   */
  private static final int NO_MARK = Integer.MIN_VALUE;
  public int limit = NO_MARK;

  public LimitedInputStream(final InputStream in) {
    super(in);
  }

  @Override
  public int available() throws IOException {
    return (limit == NO_MARK) ? super.available() : Math.min(limit, super.available());
  }

  public final long clampToLimit(final long length) {
    if (limit == 0) {
      return -1;
    }
    //Return the min of length and limit, assuming that limit is set.
    return (limit != NO_MARK && length > limit) ? limit : length;
  }

  public final void consumeLimit(final long length) {
    // A result of -1 means end of stream and consumes nothing from the limit.
    if (limit != NO_MARK && length != -1) {
      limit -= length;
    }
  }

  @Override
  public void mark(final int readlimit) {
    in.mark(readlimit);
    // Example: after mark(4) and three single-byte reads, limit is 1. read(buf, 0, 10) then asks
    // for at most 1 byte, and after that reads return -1 until reset.
    limit = readlimit;
  }

  @Override
  public int read() throws IOException {
    if (clampToLimit(1) == -1) {
      return -1;
    }
    final int result = in.read();
    consumeLimit(1);
    return result;
  }

  @Override
  public void reset() throws IOException {
    in.reset();
    // reset lifts the limit as well as rewinding.
    limit = NO_MARK;
  }

  @Override
  public long skip(final long byteCount) throws IOException {
    final long skipCount = clampToLimit(byteCount);
    if (skipCount == -1) {
      return -1;
    }
    final long result = in.skip(skipCount);
    consumeLimit(result);
    return result;
  }

  @Override
  public int read(final byte[] buffer, final int offset, final int byteCount) throws IOException {
    final int readCount = (int) clampToLimit(byteCount);
    if (readCount == -1) {
      return -1;
    }
    final int result = in.read(buffer, offset, readCount);
    consumeLimit(result);
    return result;
  }
  
}
