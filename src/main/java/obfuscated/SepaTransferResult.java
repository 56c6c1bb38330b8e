/*
 * Response record rooted at InternacionalTransferSimulationOutput that adds four fields to those
 * of PukResponse; CountryDescription is the only one not required.
 */
package obfuscated;

public class SepaTransferResult extends PukResponse {
	public SepaTransferResult() {
		super(null);

		// set event
		rootElement = "InternacionalTransferSimulationOutput";

		// add fields
		fields.put("BICSwift", null);
		fields.put("SEPA", null);
		fields.put("CountryDescription", null);
		fields.put("TotalExpenses",null);


		// add list fields
		requiredFields.add("BICSwift");
		requiredFields.add("SEPA");
		requiredFields.add("TotalExpenses");


	}
}
