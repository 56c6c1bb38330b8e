package sibs.hcesdk.implementlib.services.model;

import java.util.List;

/**
 * Body of service 10 (synchCard): the cards the wallet holds, {"cards":[{cardIID,
 * realCardIdentifier, cardImage}]}.
 */
public class CardSynchRequest1
{
    public List<UICardInfo> cards;

    public void setCards(List<UICardInfo> cards)
    {
        this.cards = cards;
    }
}
