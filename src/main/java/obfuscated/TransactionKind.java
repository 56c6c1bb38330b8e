/*
 * Two kinds of transaction: normal and invoice.
 */
package obfuscated;

public enum TransactionKind {
    Normal,
    Invoice;
}
