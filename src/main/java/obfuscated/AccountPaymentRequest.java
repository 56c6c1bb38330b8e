/*
 * Payment request snapshot holding the account, payee codes, amount and credentials for one
 * payment. It is built on a draft snapshot identified by an app draft id, and renders itself as a
 * single log-style line.
 */
package obfuscated;

import java.util.Date;

public class AccountPaymentRequest extends TransferDraftSnapshot {

    public SecurityCredentials credentials;

    public Account account;

    public String paymentType;

    public Integer entityCode;

    public String entityStr;

    public Long reference;

    public Double amount;

    public Short requestType;

    public String extraInfo;

    public String nif;

    public Integer secondaryCode;

    public Integer tertiaryCode;

    public Integer quaternaryCode;

    public String secondaryText;

    public String tertiaryText;

    public String quaternaryText;

    public String paymentMethod;

    public Card card;

    public Date monthToPay;

    /**
     * Only the first group of fields is set here; nif, the secondary to quaternary codes and
     * texts, paymentMethod, card and monthToPay stay null until they are assigned directly.
     */
    public AccountPaymentRequest(Account account, String paymentType,
                                 Integer entityCode, String entityStr, Long reference,
                                 Double amount, Short requestType, String extraInfo,
                                 SecurityCredentials credentials,
                                 String appDraftId) {
        super(appDraftId);
        this.account = account;
        this.paymentType = paymentType;
        this.entityStr = entityStr;
        this.entityCode = entityCode;
        this.reference = reference;
        this.amount = amount;
        this.requestType = requestType;
        this.extraInfo = extraInfo;
        this.credentials = credentials;
    }

    @Override
    public String toString() {
        // Starts with the snapshot's own text and appends label=value pairs; the account appears
        // only by its uid, or as acc=null when absent, so the account object itself is never
        // printed.
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        if (account == null) {
            sb.append(" acc=null");
        } else {
            sb.append(GeneralUtils.newBuilder(" accUID=").append(account.getUid()).toString());
        }
        sb.append(GeneralUtils.appendToBuffer(GeneralUtils.newBuilder(" paymentType="), paymentType, sb, " entityCode=").append(entityCode).toString());
        sb.append(GeneralUtils.appendToBuffer(new StringBuilder(" entityStr="), entityStr, sb, " ref=").append(reference).toString());
        // Null amount or requestType values print as the word null through string concatenation.
        sb.append(" amount=" + amount);
        sb.append(" reqType=" + requestType);
        sb.append(GeneralUtils.appendToBuffer(new StringBuilder(" extraInfo="), extraInfo, sb, " credentials=").append(credentials).toString());
        sb.append(GeneralUtils.appendToBuffer(new StringBuilder(" paymentMethod="), paymentMethod, sb, " card=").append(card).toString());
        sb.append(GeneralUtils.appendToBuffer(new StringBuilder(" nif="), nif, sb, " monthToPay=").append(monthToPay).toString());
        return  sb.toString();
    }
}
