// Stand-in for constraintlayout-solver's analyzer DependencyNode under the name most copies in
// obfuscated give it (ConstraintWidgetRun, BarrierAnchor, CriticalPathCalculator, DimensionAnchor).
package obfuscated;

/**
 * A start, end or center node of a widget run.
 */
public class Anchor extends DependencyNode {
    public Anchor(ConstraintWidgetRun run) {
        super(run);
    }
}
