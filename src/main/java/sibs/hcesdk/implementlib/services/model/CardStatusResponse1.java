/*
 * Reports device card status: a result code, a list of CardStatusInfo entries, payment and warning
 * flags, second-tap settings, the selected card ID and a StateEnum state. Scalars use getters and
 * setters. The card list has no setter; it is filled through the list that getCardInfo returns, or
 * by assigning the public field.
 */
package sibs.hcesdk.implementlib.services.model;

import java.util.ArrayList;
import java.util.List;

public class CardStatusResponse1 {


    public CardStatusResultStatusEnum resultStatus;
    public List<CardStatusInfo> cardInfo;
    /**
     * The three booleans are primitives, so they default to false until set.
     */
    public boolean enablePayments;
    public boolean warningLevel;
    public boolean secondTapEnable;
    /**
     * The timeout is kept as a String; nothing here parses or checks its format.
     */
    public String secondTapEndTimeout;
    public String selectedCardId;
    public StateEnum state;


    public List<CardStatusInfo> getCardInfo() {

        // Lazily creates an empty list the first time it is read, so callers get a non-null,
        // modifiable list they can add entries to. The check-then-assign is not synchronized.
        if (cardInfo == null) {
            cardInfo = new ArrayList<CardStatusInfo>();
        }
        return this.cardInfo;

    }


    public CardStatusResultStatusEnum getResultStatus() {
        return resultStatus;
    }


    public String getSecondTapEndTimeout() {
        return secondTapEndTimeout;
    }


    public String getSelectedCardId() {
        return selectedCardId;
    }


    public StateEnum getState() {
        return state;
    }


    public boolean isEnablePayments() {
        return enablePayments;
    }


    public boolean isSecondTapEnable() {
        return secondTapEnable;
    }


    public boolean isWarningLevel() {
        return warningLevel;
    }


    public void setResultStatus(CardStatusResultStatusEnum status) {
        this.resultStatus = status;
    }


    /**
     * Its name differs from the field and the getter, so match it exactly when calling it.
     */
    public void setSceondTapEndTimeout(String secondTapEndTimeout) {
        this.secondTapEndTimeout = secondTapEndTimeout;
    }


    public void setSecondTapEnable(boolean secondTapEnable) {
        this.secondTapEnable = secondTapEnable;
    }


    public void setSelectedCardId(String selectedCardId) {
        this.selectedCardId = selectedCardId;
    }


    public void setState(StateEnum state) {
        this.state = state;
    }


    public void setWarningLevel(boolean warningLevel) {
        this.warningLevel = warningLevel;
    }

}
