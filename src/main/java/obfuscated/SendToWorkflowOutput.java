/*
 * A BaseServiceOutput bound to the SendToWorkflowOutput root element, adding no fields of its own.
 */
package obfuscated;

public class SendToWorkflowOutput extends BaseServiceOutput
{
    /**
     * Create a <code>SendToWorkflowOutput</code> instance.
     */
    public SendToWorkflowOutput()
    {
        super(null);

        this.rootElement = "SendToWorkflowOutput";
    }
}
