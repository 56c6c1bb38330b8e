/*
 * Carries the parameters of a card transaction order in public fields, on top of the request id
 * passed to TransferDraftSnapshot. toString builds a single line that starts with the superclass
 * text. For each of the four object references it then writes either "=null" or one identifying
 * value (UID, number or id). The amount, date-change flag, day, extra info and credentials are
 * added to that line as well.
 */
package obfuscated;

public class CardTransactionOrder extends TransferDraftSnapshot {

    public Account cardAccount;
    public CardAccountDetail cardAccountDetail;
    public Card card;
    public Account currentAccount;
    public Double amount;
    public boolean dateChange;
    public Short day;
    public String extraInfo;
    public SecurityCredentials credentials;

    public CardTransactionOrder(Account cardAccount, CardAccountDetail cardAccountDetail, Card card,
                                Account currentAccount, Double amount, boolean dateChange, Short day,
                                String extraInfo, SecurityCredentials credentials, String requestId) {

        super(requestId);

        this.cardAccount = cardAccount;
        this.cardAccountDetail = cardAccountDetail;
        this.card = card;
        this.currentAccount = currentAccount;
        this.amount = amount;
        this.dateChange = dateChange;
        this.day = day;
        this.extraInfo = extraInfo;
        this.credentials = credentials;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();

        result.append(super.toString());

        // Each reference is checked for null before its identifier is read, so a missing card
        // account prints cardAcc=null instead of throwing.
        if (cardAccount == null) {
            result.append(" cardAcc=null");
        } else {
            result.append(GeneralUtils.newBuilder(" cardAccUID=").append(cardAccount.getUid()).toString());
        }

        if (card == null) {
            result.append(" card=null");
        } else {
            result.append(GeneralUtils.newBuilder(" cardNr=").append(card.getNumber()).toString());
        }

        if (currentAccount == null) {
            result.append(" currAcc=null");
        } else {
            result.append(GeneralUtils.newBuilder(" currAccUID=").append(currentAccount.getUid()).toString());
        }

        // A null amount prints as amount=null, because appending a null object to a StringBuilder
        // writes the text null.
        result.append(GeneralUtils.newBuilder(" amount=").append(amount).toString());

        result.append(" isDateChange=" + dateChange);

        result.append(" day=" + day);

        // The extra-info and credentials part is built through GeneralUtils.appendToBuffer, which
        // also receives result. The text of the returned builder is then appended to result.
        result.append(GeneralUtils.appendToBuffer(new StringBuilder().append(" extraInfo="), extraInfo, result, " credentials=").append(credentials).toString());

        if (cardAccountDetail == null) {
            result.append(" cardAccountDetail=null");
        } else {
            result.append(GeneralUtils.newBuilder(" cardAccountDetailId=").append(cardAccountDetail.getId()).toString());
        }

        return result.toString();
    }


}
