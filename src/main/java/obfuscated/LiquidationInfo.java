/*
 * Holds the inputs of a liquidation request on top of the request id kept by the parent snapshot:
 * the time account and its detail, the current account, the amount, full and partial flags, extra
 * text and the credentials. toString adds these values to the parent's text.
 */
package obfuscated;

public class LiquidationInfo extends TransferDraftSnapshot {

  public Account timeAccount;
  public CdaAccountDetailOutput timeAccountDetail;
  
  public Account currentAccount;
  public Double amount;
  public boolean isLiquidation;
  public boolean isPartialLiquidation;
  public String extraInfo;
  public SecurityCredentials credentials;

  public LiquidationInfo(Account timeAccount, CdaAccountDetailOutput timeAccountDetail, 
      Account currentAccount, Double amount, boolean isLiquidation, boolean isPartialLiquidation, String extraInfo, SecurityCredentials credentials, String requestId) {
    super(requestId);
    this.timeAccount = timeAccount;
    this.timeAccountDetail = timeAccountDetail;
    this.currentAccount = currentAccount;
    this.amount = amount;
    this.isLiquidation = isLiquidation;
    this.isPartialLiquidation = isPartialLiquidation;
    this.extraInfo = extraInfo;
    this.credentials = credentials;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());
    // Accounts and the detail are printed by UID or id rather than in full, and a missing one
    // shows as "=null", as in " timeAcc=null".
    if(timeAccount == null)
      sb.append(" timeAcc=null");
    else
    sb.append(" timeAccUID=").append(timeAccount.getUid());
    if(timeAccountDetail == null)
      sb.append(" timeAccDetail=null");
    else
    sb.append(" timeAccDetailId=").append(timeAccountDetail.getId());
    if(currentAccount == null)
      sb.append(" currAcc=null");
    else
    sb.append(" currAccUID=").append(currentAccount.getUid());
    // amount is a Double, so an unset amount prints as "null".
    sb.append(" amount=").append(amount);
    sb.append(" isLiquidation=" + isLiquidation);
    sb.append(" isPartialLiquidation=" + isPartialLiquidation);
    sb.append(" extraInfo=").append(extraInfo);
    sb.append(" credentials=").append(credentials);
    return sb.toString();
  }

}
