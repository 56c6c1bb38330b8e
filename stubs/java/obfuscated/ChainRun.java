// Stand-in for constraintlayout-solver's analyzer ChainRun, as ConstraintMeasurer (a copy in
// obfuscated) calls it. Plain stand-in on the ConstraintWidgetRun copy.
package obfuscated;

/**
 * The run of a chain that starts at widget, along orientation (0 horizontal, 1 vertical). A
 * chain is not resolved directly: the solver places it.
 */
public class ChainRun extends ConstraintWidgetRun {
    public int orientation;

    public ChainRun(ConstraintWidget widget, int orientation) {
        super(widget);
        this.orientation = orientation;
    }

    @Override
    public void computeDimension() {
    }

    @Override
    public void resolve() {
    }

    @Override
    public boolean isResolvable() {
        return false;
    }

    @Override
    public void applyDependencies() {
    }
}
