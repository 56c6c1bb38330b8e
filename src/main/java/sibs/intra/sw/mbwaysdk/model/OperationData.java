package sibs.intra.sw.mbwaysdk.model;

/**
 * An operation as the user sees it: who asks, for what, and the amount already formatted with its
 * currency symbol.
 */
public class OperationData {
    public String merchantName;
    public String operationDescription;
    public String amount;
}
