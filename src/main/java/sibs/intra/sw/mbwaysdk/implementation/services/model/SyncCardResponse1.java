package sibs.intra.sw.mbwaysdk.implementation.services.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the wallet's syncCards service: the cards of the account.
 */
public class SyncCardResponse1
{
    public CommonErrorStatusEnum resultStatus;
    public ErrorObject errorData;
    public List<CardObject> cardList;

    public CommonErrorStatusEnum getResultStatus() {
        return resultStatus;
    }

    public ErrorObject getErrorData() {
        return errorData;
    }

    /**
     * Never returns null: a reply without the list gives an empty one, stored in the field.
     */
    public List<CardObject> getCardList() {
        if (cardList == null) {
            cardList = new ArrayList<>();
        }
        return cardList;
    }
}
