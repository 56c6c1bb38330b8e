// Stand-in for constraintlayout-solver's analyzer GuidelineReference, the run ConstraintMeasurer (a
// copy in obfuscated) builds for a Guideline, under the name it uses. Plain stand-in on the
// ConstraintWidgetRun copy.
package obfuscated;

/**
 * The run of a guideline: a single position, with no size of its own.
 */
public class BarrierRun extends ConstraintWidgetRun {

    public BarrierRun(ConstraintWidget widget) {
        super(widget);
    }

    /** A guideline has no size: its dimension is 0. */
    @Override
    public void computeDimension() {
        dimension.resolve(0);
    }

    @Override
    public void resolve() {
    }

    @Override
    public boolean isResolvable() {
        return startNode.resolved;
    }

    /** Copies the resolved position to the guideline's axis. */
    @Override
    public void applyDependencies() {
        if (startNode.resolved) {
            if (((Guideline) widget).orientation == 1) {
                widget.x = startNode.value;
            } else {
                widget.y = startNode.value;
            }
        }
    }
}
