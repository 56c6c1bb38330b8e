/*
 * Carries an int reason code; nothing here limits its range.
 */
package sibs.hcesdk.implementlib.services.model;

public class ProcessDeactivatedHCE1
{
  public int reason;

  public int getReason()
  {
    return reason;
  }

  public void setReason(int reason)
  {
    this.reason=reason;
  }
}
