/*
 * Names eight kinds of operation, from Init through Secure3DOperation, as enum constants.
 */
package obfuscated;

public enum OperationType {
    Init,
    Register,
    SynCards,
    SearchPendingOperations,
    ConfirmFinancialOperation,
    RejectFinancialOperation,
    RegisterFinancialOperation,
    Secure3DOperation
}
