/*
 * Builds a service input record with root element BannersDataInput and a required Area field taken
 * from the constructor.
 */
package obfuscated;

public class BannersDataInput extends CommonServiceInputRecord  {
    public BannersDataInput(CommonServiceInput input, String area) {
        super(input);
        this.rootElement = "BannersDataInput";
        this.fields.put("Area", null);
        this.requiredFields.add("Area");
        this.fields.put("Area", area);
    }
}
