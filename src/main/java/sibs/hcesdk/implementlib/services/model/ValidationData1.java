/*
 * Describes how a step's result is checked: a validation type, a value range and a list of allowed
 * values.
 */
package sibs.hcesdk.implementlib.services.model;

import java.util.ArrayList;
import java.util.List;

public class ValidationData1
{
    public ValidationType1 validationType;
    public AnyValueBetweenData1 anyValueBetween;
    public List<String> possibleValues;

    public AnyValueBetweenData1 getAnyValueBetween()
    {
        return anyValueBetween;
    }

    /**
     * Creates and stores an empty list on first read, so callers fill it through the returned
     * list; there is no setter.
     */
    public List<String> getPossibleValues()
    {
        if ( possibleValues == null )
        {
            possibleValues = new ArrayList<>();
        }

        return possibleValues;
    }

    public ValidationType1 getValidationType()
    {
        return validationType;
    }

    public void setAnyValueBetween( AnyValueBetweenData1 anyValueBetween )
    {
        this.anyValueBetween = anyValueBetween;
    }

    public void setValidationType( ValidationType1 validationType )
    {
        this.validationType = validationType;
    }
}
