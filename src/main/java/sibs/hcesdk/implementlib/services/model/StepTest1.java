/*
 * One test step: a description, input, script, validation rule and a list of detail entries, all
 * held in public fields with plain accessors.
 */
package sibs.hcesdk.implementlib.services.model;

import java.util.ArrayList;
import java.util.List;

public class StepTest1
{
    public String descriptionStep;
    public List<DetailTestData1> detail;
    public String input;
    public String script;
    public ValidationData1 validation;

    public String getDescriptionStep()
    {
        return descriptionStep;
    }

    /**
     * Creates an empty list on the first call and stores it, so anything added to the returned
     * list stays on this step; there is no setter for detail.
     */
    public List<DetailTestData1> getDetail()
    {
        if ( detail == null )
        {
            detail = new ArrayList<>();
        }

        return detail;
    }

    public String getInput()
    {
        return input;
    }

    public String getScript()
    {
        return script;
    }

    public ValidationData1 getValidation()
    {
        return validation;
    }

    public void setDescriptionStep( String descriptionStep )
    {
        this.descriptionStep = descriptionStep;
    }

    public void setInput( String input )
    {
        this.input = input;
    }

    public void setScript( String script )
    {
        this.script = script;
    }

    public void setValidation( ValidationData1 validation )
    {
        this.validation = validation;
    }
}
