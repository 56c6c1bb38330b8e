/*
 * Holds the ordered list of steps; getSteps() creates and keeps an empty list when none was set.
 */
package sibs.hcesdk.implementlib.services.model;

import java.util.ArrayList;
import java.util.List;

public class TestData1
{
    public List<StepTest1> steps;

    public List<StepTest1> getSteps()
    {
        if ( steps == null )
        {
            steps = new ArrayList<>();
        }

        return steps;
    }
}
