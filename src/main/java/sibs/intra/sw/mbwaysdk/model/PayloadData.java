package sibs.intra.sw.mbwaysdk.model;

import java.util.List;

/**
 * The detailed content of a strong-authentication request: a title and labelled values, shown in
 * ascending priority.
 */
public class PayloadData {
    public String description;
    public List<PayloadValueData> payloadValuesList;
}
