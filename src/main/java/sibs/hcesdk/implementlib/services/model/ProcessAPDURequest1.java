/*
 * Carries a raw command byte array and a screen-locked flag for APDU processing. Gson serializes
 * it using the key names fixed by @SerializedName.
 */
package sibs.hcesdk.implementlib.services.model;

import com.google.gson.annotations.SerializedName;

public class ProcessAPDURequest1
{
  /**
   * The annotation keeps the JSON key at "command" even if the field is renamed. By default Gson
   * writes a byte[] as a JSON array of numbers.
   */
  @SerializedName("command")
  public byte[] command;
  /**
   * Same as above for the "screenLocked" key; the primitive defaults to false when the key is
   * absent.
   */
  @SerializedName("screenLocked")
  public boolean screenLocked;

  public byte[] getCommand()
  {
    return command;
  }

  public void setCommand(byte[] command)
  {
    this.command = command;
  }

  public boolean isScreenLocked()
  {
    return screenLocked;
  }

  public void setScreenLocked(boolean screenLocked)
  {
    this.screenLocked = screenLocked;
  }
}
