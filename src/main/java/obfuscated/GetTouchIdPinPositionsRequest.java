package obfuscated;

/**
 * Asks for the PIN positions that the fingerprint login completes; sent encrypted.
 */
public class GetTouchIdPinPositionsRequest extends CommonServiceInputRecord {
    public GetTouchIdPinPositionsRequest(CommonServiceInput commonServiceInput, String userUniqueKey) {
        super(commonServiceInput);
        this.rootElement = "GetTouchIdPinPositionsInput";
        this.fields.put("UserUniqueKey", userUniqueKey);
        this.requiredFields.add("UserUniqueKey");
    }
}
