package obfuscated;

/**
 * Answer to SetSubjectAnswer: the status only.
 */
public class SetSubjectAnswerResponse extends BaseServiceOutput {
    public SetSubjectAnswerResponse() {
        super(null);
        this.rootElement = "SetSubjectAnswerOutput";
    }
}
