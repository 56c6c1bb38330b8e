package obfuscated;

/**
 * A movement of an account as the movement lists show it: current account (DDATransaction), term
 * deposit (CdaTransactionRecord) or card (CardTransaction). Page and movement number locate a
 * current account movement for its receipt; the other kinds have none.
 */
public interface TransactionRecord {
    String getDescription();

    String getTransactionDate();

    Double getAmount();

    String getType();

    Integer getPageNumber();

    Integer getMovNumber();
}
