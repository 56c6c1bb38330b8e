/*
 * DimensionAnchor subclass that adds no behaviour, built for a given ConstraintWidgetRun.
 */
package obfuscated;

public class Wrapper extends DimensionAnchor {
    public Wrapper(ConstraintWidgetRun constraintWidgetRun) {
        super(constraintWidgetRun);
    }
}
