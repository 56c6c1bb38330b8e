// Stand-in for constraintlayout-solver's ConstraintWidget, as the solver and widget copies in
// obfuscated call it (ConstraintMeasurer, ConstraintWidgetRun, BarrierAnchor, Guideline,
// ChildContainer, WidgetChain, o7...). The served widget works with the served solver and runs, not
// with these copies, so this is a plain stand-in. The copies name several members twice (mLeft and
// left, mListAnchors and anchors, mListDimensionBehaviors and dimensionBehaviours...): such names
// share one object; the plain int and reference fields (mX and x, mParent and parent) are separate.
package obfuscated;

import java.util.ArrayList;

/**
 * A rectangle laid out by the solver: four anchors, a size with its dimension behaviours, and one
 * horizontal and one vertical run for the direct resolution pass.
 */
public class ConstraintWidget {

    /** How a dimension is decided. */
    public enum DimensionBehaviour {
        FIXED,
        WRAP_CONTENT,
        MATCH_CONSTRAINT,
        MATCH_PARENT
    }

    public ConstraintAnchor left = new ConstraintAnchor(this, ConstraintAnchor.Type.LEFT);
    public ConstraintAnchor top = new ConstraintAnchor(this, ConstraintAnchor.Type.TOP);
    public ConstraintAnchor right = new ConstraintAnchor(this, ConstraintAnchor.Type.RIGHT);
    public ConstraintAnchor bottom = new ConstraintAnchor(this, ConstraintAnchor.Type.BOTTOM);
    public ConstraintAnchor mLeft = left;
    public ConstraintAnchor mTop = top;
    public ConstraintAnchor leftAnchor = left;
    public ConstraintAnchor topAnchor = top;
    public ConstraintAnchor rightAnchor = right;
    public ConstraintAnchor bottomAnchor = bottom;
    /** Left, right, top, bottom. */
    public ConstraintAnchor[] mListAnchors = {left, right, top, bottom};
    public ConstraintAnchor[] anchors = mListAnchors;
    public ArrayList<ConstraintAnchor> mAnchors = new ArrayList<>();

    /** Index 0 is horizontal, 1 vertical. */
    public DimensionBehaviour[] mListDimensionBehaviors = {DimensionBehaviour.FIXED, DimensionBehaviour.FIXED};
    public DimensionBehaviour[] dimensionBehaviours = mListDimensionBehaviors;

    public HorizontalHost horizontalRun = new HorizontalHost(this);
    public VerticalRun verticalRun = new VerticalRun(this);
    public ChainRun horizontalNode;
    public ChainRun verticalNode;

    public ConstraintWidget parent;
    public ConstraintWidget mParent;
    public int x;
    public int y;
    public int mX;
    public int mY;
    private int width;
    private int height;
    public int minWidth;
    public int maxWidth;
    public int minHeight;
    public int maxHeight;
    /** Baseline distance from the top, as measured. */
    public int baseline;
    private boolean hasBaseline;
    /** 0 visible, 4 invisible, 8 gone. */
    public int visibility = 0;
    public boolean resolved;
    public boolean needsLayout;
    /** Match-constraint types: 0 spread, 1 wrap, 2 percent, 3 ratio. */
    public int horizontalMatch;
    public int verticalMatch;
    public float horizontalWeight = 1;
    public float verticalWeight = 1;
    public float horizontalPercent = 1;
    public float verticalPercent = 1;
    public float horizontalBias = 0.5f;
    public float verticalBias = 0.5f;
    public float dimensionRatio = 0;
    public int dimensionRatioSide = -1;
    public int horizontalChainId = -1;
    public int verticalChainId = -1;
    public String debugName;

    public ConstraintWidget() {
        mAnchors.add(left);
        mAnchors.add(top);
        mAnchors.add(right);
        mAnchors.add(bottom);
    }

    public int getWidth() {
        if (visibility == 8) {
            return 0;
        }
        return width;
    }

    public int getHeight() {
        if (visibility == 8) {
            return 0;
        }
        return height;
    }

    public void setWidth(int w) {
        width = w;
        if (width < minWidth) {
            width = minWidth;
        }
    }

    public void setHeight(int h) {
        height = h;
        if (height < minHeight) {
            height = minHeight;
        }
    }

    public void setHasBaseline(boolean hasBaseline) {
        this.hasBaseline = hasBaseline;
    }

    /** Horizontal bias for 0, vertical for 1, -1 otherwise. */
    public float getBias(int orientation) {
        if (orientation == 0) {
            return horizontalBias;
        }
        if (orientation == 1) {
            return verticalBias;
        }
        return -1;
    }

    /** In a horizontal chain when a side's target points straight back at it. */
    public boolean needsHorizontalNode() {
        return (left.target != null && left.target.target == left)
                || (right.target != null && right.target.target == right);
    }

    public boolean needsVerticalNode() {
        return (top.target != null && top.target.target == top)
                || (bottom.target != null && bottom.target.target == bottom);
    }

    /** The anchor of the given side, or null for a side this widget lacks. */
    public ConstraintAnchor getAnchor(ConstraintAnchor.Type type) {
        switch (type) {
            case LEFT:
                return left;
            case TOP:
                return top;
            case RIGHT:
                return right;
            case BOTTOM:
                return bottom;
            default:
                return null;
        }
    }

    /** Disconnects every anchor and forgets the parent and the layout results. */
    public void reset() {
        for (ConstraintAnchor anchor : mAnchors) {
            anchor.target = null;
            anchor.margin = 0;
            anchor.mHasFinalValue = false;
        }
        parent = null;
        mParent = null;
        x = y = mX = mY = 0;
        width = height = 0;
        baseline = 0;
        hasBaseline = false;
        resolved = false;
        horizontalMatch = verticalMatch = 0;
        mListDimensionBehaviors[0] = DimensionBehaviour.FIXED;
        mListDimensionBehaviors[1] = DimensionBehaviour.FIXED;
    }

    /** Gives each anchor a fresh solver variable, or resets the one it has. */
    public void applyVisitor(CacheHolder cache) {
        for (ConstraintAnchor anchor : mAnchors) {
            if (anchor.solverVariable == null) {
                anchor.createSolverVariable();
            } else {
                anchor.solverVariable.reset();
            }
        }
    }

    /** Both horizontal sides have a final value. */
    public boolean isResolvedHorizontally() {
        return left.mHasFinalValue && right.mHasFinalValue;
    }

    public boolean isResolvedVertically() {
        return top.mHasFinalValue && bottom.mHasFinalValue;
    }

    /** A gone widget does not count for a barrier. */
    public boolean allowedInBarrier() {
        return visibility != 8;
    }

    /**
     * Adds this widget's rows: each connected left or top side sits at its target plus the margin,
     * and the right and bottom sides at the left and top plus the current size.
     */
    public void addToSolver(LinearSystem system, boolean optimize) {
        SolverVariable leftVariable = system.createObjectVariable(left);
        SolverVariable topVariable = system.createObjectVariable(top);
        SolverVariable rightVariable = system.createObjectVariable(right);
        SolverVariable bottomVariable = system.createObjectVariable(bottom);
        if (left.target != null) {
            system.addEquality(leftVariable, system.createObjectVariable(left.target), left.getMargin(), 8);
        }
        if (top.target != null) {
            system.addEquality(topVariable, system.createObjectVariable(top.target), top.getMargin(), 8);
        }
        system.addEquality(rightVariable, leftVariable, getWidth(), 8);
        system.addEquality(bottomVariable, topVariable, getHeight(), 8);
    }

    /** Reads position and size back from the solved anchors. */
    public void updateFromSolver(LinearSystem system, boolean optimize) {
        int l = system.getObjectVariableValue(left);
        int t = system.getObjectVariableValue(top);
        int r = system.getObjectVariableValue(right);
        int b = system.getObjectVariableValue(bottom);
        x = mX = l;
        y = mY = t;
        setWidth(r - l);
        setHeight(b - t);
    }
}
