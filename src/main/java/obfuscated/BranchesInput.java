/*
 * Builds a branches request record. Both keys are first registered as null and marked required,
 * then overwritten with the given from-date and network strings.
 */
package obfuscated;

public class BranchesInput extends CommonServiceInputRecord {

    private static final String ELEM_FROM_DATE = "FromDate";
    private static final String ELEM_NETWORK = "Network";

    public BranchesInput(CommonServiceInput commonServiceInput, String fromDate, String network) {
        super(commonServiceInput);

        rootElement = "BranchesInput";

        fields.put(ELEM_FROM_DATE, null);
        fields.put(ELEM_NETWORK, null);

        requiredFields.add(ELEM_FROM_DATE);
        requiredFields.add(ELEM_NETWORK);

        fields.put(ELEM_FROM_DATE, fromDate);
        fields.put(ELEM_NETWORK, network);
    }

}
