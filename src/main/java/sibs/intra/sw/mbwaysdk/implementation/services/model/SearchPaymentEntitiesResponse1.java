package sibs.intra.sw.mbwaysdk.implementation.services.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the wallet's searchPaymentEntities service.
 */
public class SearchPaymentEntitiesResponse1
{
    public CommonErrorStatusEnum resultStatus;
    public ErrorObject errorData;
    public List<PaymentEntityObject> paymentEntityList;

    public CommonErrorStatusEnum getResultStatus() {
        return resultStatus;
    }

    public ErrorObject getErrorData() {
        return errorData;
    }

    /**
     * Never returns null: a reply without the list gives an empty one, stored in the field.
     */
    public List<PaymentEntityObject> getPaymentEntityList() {
        if (paymentEntityList == null) {
            paymentEntityList = new ArrayList<>();
        }
        return paymentEntityList;
    }
}
