package obfuscated;

import java.io.ByteArrayInputStream;

/**
 * Each loadData call returns a new stream at position zero over the same array; release and
 * cancel have nothing to free.
 */
public class ByteArrayDataFetcher
  implements LoadData
{
  public final byte[] data;
  public final String id;
  
  public ByteArrayDataFetcher(byte[] data, String id)
  {
    this.data = data;
    this.id = id;
  }
  
  @Override
  public Object loadData(LoadPriority priority)
  {
    return new ByteArrayInputStream(this.data);
  }
  
  @Override
  public String getId()
  {
    return this.id;
  }
  
  @Override
  public void releaseData() {}
  
  @Override
  public void cancel() {}
}
