package obfuscated;

/**
 * Answers a subject the bank put to the customer (a banner's question).
 */
public class SetSubjectAnswerRequest extends CommonServiceInputRecord {
    public SetSubjectAnswerRequest(CommonServiceInput commonServiceInput, Long keySubjectClient,
            Integer codResposta) {
        super(commonServiceInput);
        this.rootElement = "SetSubjectAnswerInput";
        this.fields.put("KeySubjectClient", keySubjectClient);
        this.fields.put("CodResposta", codResposta);
        this.requiredFields.add("KeySubjectClient");
        this.requiredFields.add("CodResposta");
    }
}
