package obfuscated;

public class BannersDataInput extends CommonServiceInputRecord  {
    public BannersDataInput(CommonServiceInput input, String area) {
        super(input);
        this.inputName = "BannersDataInput";
        // Area is listed once in parameterNames; the null is then overwritten with area.
        this.parameters.put("Area", null);
        this.parameterNames.add("Area");
        this.parameters.put("Area", area);
    }
}
