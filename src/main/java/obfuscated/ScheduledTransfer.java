/*
 * Scheduled transfer draft that adds source and destination, amount, currency, description and
 * schedule fields to the snapshot base. Its toString, used for logging, also shows the timestamps
 * as dates.
 */
package obfuscated;

import java.util.Date;

public class ScheduledTransfer extends TransferDraftSnapshot {
  public Account sourceAccount;
  public String    destinationAccount = "";
  public boolean internalTransfer;
  public Double amount;
  public String    currency;
  public String    description        = "";
  public int scheduleType;
  public long startTimestamp;
  public int endType;
  public long endValue;


  public ScheduledTransfer(String creationDate) {
    super(creationDate);
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append(super.toString());
    // A null source account prints srcAcc=null instead of failing on getUid.
    if (sourceAccount == null) {
      result.append(" srcAcc=null");
    } else {
      result.append(" srcAccUID=").append(sourceAccount.getUid());
    }
    result.append(" dstAccount=").append(destinationAccount);
    result.append(" isInternalTransfer=").append(internalTransfer);
    result.append(" amount=").append(amount);
    result.append(" currency=").append(currency);
    result.append(" desc=").append(description);
    result.append(" scheduleType=").append(scheduleType);
    result.append(" opStartTimestamp=").append(startTimestamp);
    // startTimestamp is shown both raw and as a Date built from it as epoch milliseconds.
    result.append(" (").append(StringUtils.formatDateWithOffset(new Date(startTimestamp))).append(")");
    result.append(" opEndType=").append(endType);
    result.append(" opEndValue=").append(endValue);
    // For example, an endValue of 5 prints only as a number, while 1700000000000 also prints as a
    // date.
    if (endValue > 100000) {
      // Values above this threshold are printed as a date as well
      result.append(" (").append(StringUtils.formatDateWithOffset(new Date(endValue))).append(")");
    }
    return result.toString();
  }

}
