/*
 * Wraps a File that must not be null, returns it unchanged from get(), reports data source 1, and
 * has nothing to release on cleanup.
 */
package obfuscated;

import java.io.File;

public class FileDataFetcher implements DataHolder {
  public final Object data;

  public FileDataFetcher(File data) {
    if (data == null) {
      throw new NullPointerException("Data must not be null");
    }
    this.data = data;
  }

  @Override
  public final Object get() {
    return data;
  }

  @Override
  public final int getDataSource() {
    return 1;
  }

  @Override
  public void cleanup() {
    // Do nothing.
  }
}
