package sibs.intra.sw.mbwaysdk.implementation.services.model;

import java.util.List;

import sibs.intra.sw.mbwaysdk.model.PayloadValueData;

/**
 * The detailed content of an activity (ActivityObject.payload): a title and its labelled values.
 */
public class PayloadObject
{
    public String description;
    public List<PayloadValueData> payloadValuesList;

    public String getDescription() {
        return description;
    }

    public List<PayloadValueData> getPayloadValuesList() {
        return payloadValuesList;
    }
}
