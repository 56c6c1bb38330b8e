package sibs.hcesdk.implementlib.services.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of service 19: the response APDU for the reader.
 */
public class ProcessAPDUResponse1
{
  @SerializedName("command")
  public byte[] command;

  /**
   * Returns the stored array, not a copy.
   */
  public byte[] getCommand()
  {
    return command;
  }
}
