/*
 * Returns a sync call's overall result code, plus a per-card list of CardSynchInfo entries. The
 * list is created on first access and has no setter.
 */
package sibs.hcesdk.implementlib.services.model;

import java.util.ArrayList;
import java.util.List;

public class CardSynchResponse1 {

  public CardSynchResultStatusEnum resultStatus;
    public List<CardSynchInfo> cardInfo;


    public List<CardSynchInfo> getCardInfo() {

        // A null list is replaced by a new empty ArrayList and stored, so later reads return the
        // same instance that callers added to.
        if (cardInfo == null) {
            cardInfo = new ArrayList<CardSynchInfo>();
        }
        return this.cardInfo;
    }


    public CardSynchResultStatusEnum getResultStatus() {
        return resultStatus;
    }


    public void setResultStatus(CardSynchResultStatusEnum value) {
        this.resultStatus = value;
    }

}
