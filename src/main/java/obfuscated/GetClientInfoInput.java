/*
 * Request record that carries only the common service input, under root GetClientInfoInput.
 */
package obfuscated;

public class GetClientInfoInput extends CommonServiceInputRecord {

    public GetClientInfoInput(CommonServiceInput input)
    {
        super(input);
        rootElement = "GetClientInfoInput";
    }

}
