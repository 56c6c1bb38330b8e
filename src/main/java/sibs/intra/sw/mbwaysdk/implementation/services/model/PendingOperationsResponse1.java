package sibs.intra.sw.mbwaysdk.implementation.services.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the wallet's pendingOperations service.
 */
public class PendingOperationsResponse1
{
    public CommonErrorStatusEnum resultStatus;
    public ErrorObject errorData;
    public List<PendingOperationObject> pendingOperationList;

    public CommonErrorStatusEnum getResultStatus() {
        return resultStatus;
    }

    public ErrorObject getErrorData() {
        return errorData;
    }

    /**
     * Never returns null: a reply without the list gives an empty one, stored in the field.
     */
    public List<PendingOperationObject> getPendingOperationList() {
        if (pendingOperationList == null) {
            pendingOperationList = new ArrayList<>();
        }
        return pendingOperationList;
    }
}
