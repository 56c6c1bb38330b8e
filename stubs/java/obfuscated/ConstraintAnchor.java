// Stand-in for constraintlayout-solver's ConstraintAnchor, as the solver and widget copies in
// obfuscated call it (LinearSystem, ConstraintWidgetRun, Guideline). The served anchor belongs to
// the served ConstraintWidget and SolverVariable, so this is a plain stand-in.
package obfuscated;

/**
 * One side of a widget. It may be connected to an anchor of another widget, at a margin, and owns
 * the solver variable of its position.
 */
public class ConstraintAnchor {

    /** Anchor kinds, in the order of the served library (ConstraintWidgetRun reads ordinals). */
    public enum Type {
        NONE,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        BASELINE,
        CENTER,
        CENTER_X,
        CENTER_Y
    }

    public final ConstraintWidget owner;
    public final Type type;
    public ConstraintAnchor target;
    public int margin;
    public SolverVariable solverVariable;
    public int mFinalValue;
    public boolean mHasFinalValue;

    public ConstraintAnchor(ConstraintWidget owner, Type type) {
        this.owner = owner;
        this.type = type;
    }

    /** The margin, or 0 while the owner is gone (visibility 8). */
    public int getMargin() {
        if (owner.visibility == 8) {
            return 0;
        }
        return margin;
    }

    /** The value set by Guideline.setFinalValue, or 0 if none was set. */
    public int getFinalValue() {
        if (!mHasFinalValue) {
            return 0;
        }
        return mFinalValue;
    }

    public void createSolverVariable() {
        solverVariable = new SolverVariable(SolverVariable.VariableType.UNRESTRICTED);
    }
}
