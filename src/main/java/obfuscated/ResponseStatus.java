package obfuscated;

/**
 * The ResultStatus of a CommonServiceOutput: Code, Success and Message. Code "0" with Success true
 * is a success; failures carry a code such as "-1" (session expired) and a message to show.
 */
public class ResponseStatus extends XmlRecord {
    public ResponseStatus() {
        this.rootElement = "ResultStatus";
        this.fields.put("Code", null);
        this.fields.put("Success", null);
        this.fields.put("Message", null);
        this.requiredFields.add("Code");
        this.requiredFields.add("Success");
    }

    public ResponseStatus(Boolean success, String code, String message) {
        this();
        this.fields.put("Code", code);
        this.fields.put("Success", success);
        this.fields.put("Message", message);
    }

    /** The code as sent, for example "0" or "-28394"; null when absent. */
    public String getCode() {
        Object code = this.fields.get("Code");
        return code == null ? null : String.valueOf(code);
    }

    public String getMessage() {
        return (String) this.fields.get("Message");
    }

    /** Parsed text is "true"/"false" (any case); a record built in the app holds a Boolean. */
    public Boolean getSuccess() {
        Object success = this.fields.get("Success");
        if (success == null || success instanceof Boolean) {
            return (Boolean) success;
        }
        return Boolean.valueOf(String.valueOf(success).trim());
    }

    public boolean isSuccess() {
        return Boolean.TRUE.equals(getSuccess());
    }
}
