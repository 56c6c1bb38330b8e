package obfuscated;

/**
 * One axis of a widget's layout: start and end nodes plus a dimension node, resolved through the
 * dependency graph.
 */
public abstract class ConstraintWidgetRun implements Observer {
    public int matchConstraintType;
    public RunType runType = RunType.NONE;
    public boolean isUpdating = false;
    public CriticalPathCalculator runGroup;
    public DimensionAnchor dimension = new DimensionAnchor(this);
    public int resolvedState = 0;
    public Anchor startNode = new Anchor(this);
    public Anchor endNode = new Anchor(this);
    public ConstraintWidget widget;
    public ConstraintWidget.DimensionBehaviour dimensionBehavior;

    public enum RunType {
        NONE,
        START,
        END,
        CENTER
    }

    public ConstraintWidgetRun(ConstraintWidget constraintWidget) {
        this.widget = constraintWidget;
    }

    public abstract void applyDependencies();

    public abstract void computeDimension();

    public abstract boolean isResolvable();

    public abstract void resolve();

    /**
     * Makes anchor follow anchor2 at the given margin. The link is recorded on both sides so
     * anchor2 can reach anchor as a dependent.
     */
    public final void addDependency(Anchor anchor, Anchor anchor2, int i) {
        anchor.dependencies.add(anchor2);
        anchor.margin = i;
        anchor2.dependents.add(anchor);
    }

    /**
     * Anchor waits on both anchor2 and this run's dimension. i is stored as dimensionValue, and
     * dimensionAnchor gets anchor as a dependent.
     */
    public final void addDependencyWithDimension(Anchor anchor, Anchor anchor2, int i, DimensionAnchor dimensionAnchor) {
        anchor.dependencies.add(anchor2);
        anchor.dependencies.add(this.dimension);
        anchor.dimensionValue = i;
        anchor.dimensionAnchor = dimensionAnchor;
        anchor2.dependents.add(anchor);
        dimensionAnchor.dependents.add(anchor);
    }

    /**
     * i2 picks the axis: 0 for width, anything else for height. A max of 0 or less sets no upper
     * bound. Example: minWidth 10, maxWidth 0, i 5 gives 10.
     */
    public final int clampDimension(int i, int i2) {
        int max;
        if (i2 == 0) {
            ConstraintWidget constraintWidget = this.widget;
            int i4 = constraintWidget.maxWidth;
            max = Math.max(constraintWidget.minWidth, i);
            if (i4 > 0) {
                max = Math.min(i4, i);
            }
            if (max == i) {
                return i;
            }
        } else {
            ConstraintWidget constraintWidget2 = this.widget;
            int i5 = constraintWidget2.maxHeight;
            max = Math.max(constraintWidget2.minHeight, i);
            if (i5 > 0) {
                max = Math.min(i5, i);
            }
            if (max == i) {
                return i;
            }
        }
        return max;
    }

    /**
     * Maps the target's type ordinal to a node on the target widget. 1 and 3 give horizontal start
     * and end, 2 and 4 give vertical start and end, and 5 gives vertical center. No target, or any
     * other ordinal, gives null.
     */
    public final Anchor getTargetNode(ConstraintAnchor constraintAnchor) {
        ConstraintAnchor constraintAnchor2 = constraintAnchor.target;
        if (constraintAnchor2 == null) {
            return null;
        }
        ConstraintWidget constraintWidget = constraintAnchor2.owner;
        int ordinal = constraintAnchor2.type.ordinal();
        if (ordinal == 1) {
            return constraintWidget.horizontalRun.startNode;
        }
        if (ordinal == 2) {
            return constraintWidget.verticalRun.startNode;
        }
        if (ordinal != 3) {
            if (ordinal == 4) {
                return constraintWidget.verticalRun.endNode;
            }
            if (ordinal != 5) {
                return null;
            }
            return constraintWidget.verticalRun.center;
        }
        return constraintWidget.horizontalRun.endNode;
    }

    /**
     * The axis comes from i (0 for horizontal) instead of the anchor type. Ordinals 1–2 give
     * start, 3–4 give end, and others give null.
     */
    public final Anchor getTargetNodeOnAxis(ConstraintAnchor constraintAnchor, int i) {
        ConstraintAnchor constraintAnchor2 = constraintAnchor.target;
        if (constraintAnchor2 == null) {
            return null;
        }
        ConstraintWidget constraintWidget = constraintAnchor2.owner;
        ConstraintWidgetRun constraintWidgetRun = i == 0 ? constraintWidget.horizontalRun : constraintWidget.verticalRun;
        int ordinal = constraintAnchor.target.type.ordinal();
        if (ordinal == 1 || ordinal == 2) {
            return constraintWidgetRun.startNode;
        }
        if (ordinal == 3 || ordinal == 4) {
            return constraintWidgetRun.endNode;
        }
        return null;
    }

    /**
     * Gives 0 while unresolved, so an unresolved size reads the same as a zero size.
     */
    public long getResolvedValue() {
        DimensionAnchor dimensionAnchor = this.dimension;
        if (dimensionAnchor.resolved) {
            return dimensionAnchor.value;
        }
        return 0L;
    }

    // Resolves the start and end nodes of this run from the targets of both anchors on the given axis
    public void resolveAnchors(ConstraintAnchor constraintAnchor, ConstraintAnchor constraintAnchor2, int i) {
        // Both anchors must have targets: getTargetNode returns null otherwise, and the result is
        // dereferenced right away.
        Anchor targetNode = getTargetNode(constraintAnchor);
        Anchor targetNode2 = getTargetNode(constraintAnchor2);
        // Nothing is resolved until both target nodes have values.
        if (targetNode.resolved && targetNode2.resolved) {
            // Example: targets at 0 and 100 with margins 8 and 8 give start 8, end 92 and space
            // 84.
            int margin = constraintAnchor.getMargin() + targetNode.value;
            int margin2 = targetNode2.value - constraintAnchor2.getMargin();
            int i4 = margin2 - margin;
            // Only an unresolved match-constraint size is derived here. Type 0 fills the space.
            // Type 1 uses the clamped offset capped at the space. Type 2 is a percent of the
            // parent. Type 3 follows the ratio to the other axis.
            if (!this.dimension.resolved && this.dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                int i5 = this.matchConstraintType;
                if (i5 != 0) {
                    if (i5 != 1) {
                        if (i5 != 2) {
                            if (i5 == 3) {
                                ConstraintWidget constraintWidget = this.widget;
                                ConstraintWidgetRun constraintWidgetRun = constraintWidget.horizontalRun;
                                ConstraintWidgetRun constraintWidgetRun2 = constraintWidget.verticalRun;
                                ConstraintWidget.DimensionBehaviour dimensionBehaviour2 = ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
                                // Skipped only when both axes are constrained by the ratio
                                if (constraintWidgetRun.dimensionBehavior != dimensionBehaviour2 || constraintWidgetRun.matchConstraintType != 3
                                        || constraintWidgetRun2.dimensionBehavior != dimensionBehaviour2 || constraintWidgetRun2.matchConstraintType != 3) {
                                    ConstraintWidgetRun constraintWidgetRun3 = i == 0 ? constraintWidget.verticalRun : constraintWidget.horizontalRun;
                                    if (constraintWidgetRun3.dimension.resolved) {
                                        float f2 = constraintWidget.dimensionRatio;
                                        int i3;
                                        if (i == 1) {
                                            // For the vertical axis the horizontal size is divided
                                            // by the ratio (200 / 2 gives 100); otherwise it is
                                            // multiplied. Adding 0.5f rounds to nearest.
                                            i3 = (int) ((constraintWidgetRun3.dimension.value / f2) + 0.5f);
                                        } else {
                                            i3 = (int) ((f2 * constraintWidgetRun3.dimension.value) + 0.5f);
                                        }
                                        this.dimension.resolve(i3);
                                    }
                                }
                            }
                        } else {
                            ConstraintWidget parent = this.widget.parent;
                            if (parent != null) {
                                ConstraintWidgetRun parentRun;
                                if (i == 0) {
                                    parentRun = parent.horizontalRun;
                                } else {
                                    parentRun = parent.verticalRun;
                                }
                                if (parentRun.dimension.resolved) {
                                    float f = i == 0 ? this.widget.horizontalPercent : this.widget.verticalPercent;
                                    // Example: parent 300 and percent 0.5 give 150, then this
                                    // widget's min/max on the axis applies.
                                    int min = (int) ((parentRun.dimension.value * f) + 0.5f);
                                    this.dimension.resolve(clampDimension(min, i));
                                }
                            }
                        }
                    } else {
                        int clampDimension = clampDimension(this.dimension.offset, i);
                        this.dimension.resolve(Math.min(clampDimension, i4));
                    }
                } else {
                    this.dimension.resolve(clampDimension(i4, i));
                }
            }
            DimensionAnchor dimensionAnchor = this.dimension;
            if (dimensionAnchor.resolved) {
                // When the size exactly fills the space, the nodes take the bounds directly and
                // bias plays no part.
                if (dimensionAnchor.value == i4) {
                    this.startNode.resolve(margin);
                    this.endNode.resolve(margin2);
                    return;
                }
                float f3 = i == 0 ? this.widget.horizontalBias : this.widget.verticalBias;
                // Both sides target the same node, so the run is centred on it and bias is forced
                // to 0.5.
                if (targetNode == targetNode2) {
                    margin = targetNode.value;
                    margin2 = targetNode2.value;
                    f3 = 0.5f;
                }
                // Leftover space is split by bias, and it goes negative when the size exceeds the
                // space. Example: bounds 0 and 100, size 40 and bias 0.3 give start 18 and end 58.
                int i6 = margin2 - margin - this.dimension.value;
                this.startNode.resolve((int) ((i6 * f3) + (margin + 0.5f)));
                this.endNode.resolve(this.startNode.value + this.dimension.value);
            }
        }
    }

    @Override
    public void update(Observer observer) {
    }
}
