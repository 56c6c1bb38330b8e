/*
 * Models a single horizontal or vertical guide line as a constraint widget. It exposes one anchor:
 * top for orientation 0, left for orientation 1. addToSolver pins that anchor in the linear solver
 * at an offset from the parent's begin edge, at an offset from its end edge, or at a fraction of
 * the end edge. updateFromSolver reads the solved position back and stretches the widget across
 * the parent. setFinalValue lets a known position replace those equations on the next addToSolver
 * call.
 */
package obfuscated;

public class Guideline extends ConstraintWidget {
    /**
     * The only anchor the guideline exposes; it starts as the top anchor, matching orientation 0.
     */
    public ConstraintAnchor anchor = mTop; 
    /**
     * -1 means unset here and for beginOffset and percent. addToSolver checks beginOffset first,
     * then endOffset, then percent, so the first one set wins.
     */
    public int endOffset = -1;
    /**
     * Set by setFinalValue and cleared once addToSolver has used the final value; it is also
     * reported as the resolved state on both axes.
     */
    public boolean needsUpdate;
    public int orientation;
    public float percent = -1;
    public int beginOffset = -1;
    
    @Override
    public ConstraintAnchor getAnchor(ConstraintAnchor.Type Type) {
        // Orientation 1 answers only LEFT and RIGHT with the guide anchor, and orientation 0 only
        // TOP and BOTTOM. A side on the other axis breaks out to the AssertionError, so a vertical
        // guideline asked for TOP throws.
        switch (Type) {
            case LEFT:
            case RIGHT:
                if (orientation == 1)
                    return anchor;
                else
                    break;
            case TOP:
            case BOTTOM:
                if (orientation == 0)
                    return anchor;
                break;
            case BASELINE:
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return null;
            default:
                break;
        }
        throw new AssertionError((new StringBuilder()).append(Type.name()).toString());
    }
    
    public Guideline() {
        orientation = 0;
        // Replaces the inherited anchor lists so that every lookup through mAnchors or
        // mListAnchors yields the one guide anchor.
        mAnchors.clear();
        mAnchors.add(anchor);
        int i = mListAnchors.length;
        for (int j = 0; j < i; j++)
            mListAnchors[j] = anchor;
    }
    
    @Override
    public void updateFromSolver(LinearSystem system, boolean optimize) {
        // Without a parent there is no size to span, so position and size are left untouched.
        if (mParent == null) {
            return;
        } else {
            int position = system.getObjectVariableValue(anchor);
            // A vertical guideline takes the solved value as x, with zero width and full parent
            // height. A horizontal one takes it as y, e.g. solved 120 in a 400-wide parent gives
            // y=120, width 400, height 0.
            if (orientation == 1) {
                mX = position;
                mY = 0;
                setHeight(mParent.getHeight());
                setWidth(0);
            } else {
                mX = 0;
                mY = position;
                setWidth(mParent.getWidth());
                setHeight(0);
            }
            return;
        }
    }
    
    public void setFinalValue(int value) {
        anchor.mFinalValue = value;
        anchor.mHasFinalValue = true;
        needsUpdate = true;
    }
    
    public void setOrientation(int value) {
        // A new orientation swaps the guide anchor between left and top and rebuilds both anchor
        // lists. Passing the current value changes nothing.
        if (orientation != value) {
            orientation = value;
            mAnchors.clear();
            if (orientation == 1)
                anchor = mLeft;
            else
                anchor = mTop;
            mAnchors.add(anchor);
            int j = mListAnchors.length;
            for (int k = 0; k < j; k++)
                mListAnchors[k] = anchor;
        }
    }
    
    @Override
    public boolean isResolvedHorizontally() {
        return needsUpdate;
    }
    
    @Override
    public boolean isResolvedVertically() {
        return needsUpdate;
    }
    
    @Override
    public boolean allowedInBarrier() {
        return true;
    }
    
    @Override
    public void addToSolver(LinearSystem system, boolean optimize) {
        // The parent is cast to a container, and with no parent no constraints are added.
        ConstraintWidget container = (ConstraintWidgetContainer) mParent;
        if (container == null) {
            return;
        }
        boolean parentWrapContent = false;
        // These defaults serve a vertical guideline along x; orientation 0 switches to the
        // top/bottom pair and to the parent's vertical dimension behavior.
        ConstraintAnchor beginAnchor = container.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor endAnchor = container.getAnchor(ConstraintAnchor.Type.RIGHT);
        ConstraintWidget parent = mParent;
        if (parent != null && parent.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT)
            parentWrapContent = true;
        if (orientation == 0) {
            beginAnchor = container.getAnchor(ConstraintAnchor.Type.TOP);
            endAnchor = container.getAnchor(ConstraintAnchor.Type.BOTTOM);
            parent = mParent;
            parentWrapContent = parent != null && parent.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        }
        // A final value fixes the guide variable directly. When the parent wraps content,
        // strength-5 inequalities keep the parent's end, and for end offsets also its begin,
        // around the guide. Clearing needsUpdate makes later passes use the offset rules again.
        if (needsUpdate && anchor.mHasFinalValue == true) {
            SolverVariable guide = system.createObjectVariable(anchor);
            int value = anchor.getFinalValue();
            system.setVariableValue(guide, value);
            if (beginOffset != -1) {
                if (parentWrapContent)
                    system.addGreaterThan(system.createObjectVariable(endAnchor), guide, 0, 5);
            } else if (endOffset != -1 && parentWrapContent) {
                SolverVariable parentEnd = system.createObjectVariable(endAnchor);
                SolverVariable parentBegin = system.createObjectVariable(beginAnchor);
                system.addGreaterThan(guide, parentBegin, 0, 5);
                system.addGreaterThan(parentEnd, guide, 0, 5);
            }
            needsUpdate = false;
            return;
        }
        if (beginOffset != -1) {
            SolverVariable guide = system.createObjectVariable(anchor);
            SolverVariable parentBegin = system.createObjectVariable(beginAnchor);
            // The guide equals parent begin plus beginOffset at strength 8; beginOffset 16 puts it
            // 16 units from the left or top edge.
            system.addEquality(guide, parentBegin, beginOffset, 8);
            if (parentWrapContent)
                system.addGreaterThan(system.createObjectVariable(endAnchor), guide, 0, 5);
        } else if (endOffset != -1) {
            SolverVariable guide = system.createObjectVariable(anchor);
            SolverVariable parentEnd = system.createObjectVariable(endAnchor);
            // The offset is negated because it is measured back from the end: parent end 400 with
            // endOffset 30 gives 370.
            system.addEquality(guide, parentEnd, -endOffset, 8);
            if (parentWrapContent) {
                system.addGreaterThan(guide, system.createObjectVariable(beginAnchor), 0, 5);
                system.addGreaterThan(parentEnd, guide, 0, 5);
            }
        } else if (percent != -1.0F) {
            SolverVariable guide = system.createObjectVariable(anchor);
            SolverVariable parentEnd = system.createObjectVariable(endAnchor);
            float f = percent;
            // The row -guide + percent·parentEnd is added to the system, placing the guide at
            // percent × parentEnd; percent 0.25 with end 400 gives 100. The parent's begin edge
            // does not enter this row.
            ArrayRow row = system.createRow();
            row.variables.addVariable(guide, -1F);
            row.variables.addVariable(parentEnd, f);
            system.addConstraint(row);
        }
    }
}
