package obfuscated;

import java.util.ArrayList;

/**
 * The cached card transactions of one card account, with the account UID they are stored under
 * and the time they were last updated.
 */
public class CardTransactionsRecord
{
    public String               lastUpdateDate;
    public String               accountUid;

    /**
     * items starts empty rather than null.
     */
    public ArrayList<CardTransaction> items = new ArrayList<CardTransaction>();
}
