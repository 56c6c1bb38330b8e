/*
 * Holds one axis of a ConstraintWidget's layout: a start node, an end node and a dimension anchor,
 * which carry values once resolved. Subclasses supply the dependency wiring and resolution steps,
 * while addDependency and addDependencyWithDimension link anchors in both directions so a resolved
 * target can reach the anchors that wait on it. resolveAnchors turns two resolved targets into a
 * size and then into start and end positions. When the dimension is MATCH_CONSTRAINT and
 * unresolved, matchConstraintType chooses how that size is found, and the widget's bias places it.
 * getTargetNode and getTargetNodeOnAxis map a constraint anchor to a node of the run that owns its
 * target.
 */
package obfuscated;

public abstract class ConstraintWidgetRun implements Observer {
    /**
     * Read only when dimensionBehavior is MATCH_CONSTRAINT. In resolveAnchors, 0 fills the
     * distance between targets, 1 caps the dimension's offset at that distance, 2 takes a percent
     * of the parent's size, and 3 derives the size from the other axis through dimensionRatio.
     */
    public int matchConstraintType;
    public RunType runType = RunType.NONE;
    public boolean isUpdating = false;
    public CriticalPathCalculator runGroup;
    /**
     * Size of the widget on this axis; getResolvedValue and resolveAnchors use its value only
     * after resolved is set.
     */
    public DimensionAnchor dimension = new DimensionAnchor(this);
    public int resolvedState = 0;
    public Anchor startNode = new Anchor(this);
    public Anchor endNode = new Anchor(this);
    public ConstraintWidget widget;
    /**
     * resolveAnchors compares this with MATCH_CONSTRAINT; any other behaviour leaves the dimension
     * as resolveAnchors finds it.
     */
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
     * Makes anchor follow target at the given margin. The link is recorded on both sides so
     * target can reach anchor as a dependent.
     */
    public final void addDependency(Anchor anchor, Anchor target, int margin) {
        anchor.dependencies.add(target);
        anchor.margin = margin;
        target.dependents.add(anchor);
    }

    /**
     * Anchor waits on both target and this run's dimension. marginFactor is stored as dimensionValue, and
     * dimensionAnchor gets anchor as a dependent.
     */
    public final void addDependencyWithDimension(Anchor anchor, Anchor target, int marginFactor, DimensionAnchor dimensionAnchor) {
        anchor.dependencies.add(target);
        anchor.dependencies.add(this.dimension);
        anchor.dimensionValue = marginFactor;
        anchor.dimensionAnchor = dimensionAnchor;
        target.dependents.add(anchor);
        dimensionAnchor.dependents.add(anchor);
    }

    /**
     * orientation picks the axis: 0 for width, anything else for height. A max of 0 or less sets no upper
     * bound. Example: minWidth 10, maxWidth 0, dimension 5 gives 10.
     */
    public final int clampDimension(int dimension, int orientation) {
        int max;
        if (orientation == 0) {
            ConstraintWidget constraintWidget = this.widget;
            int maxWidth = constraintWidget.maxWidth;
            max = Math.max(constraintWidget.minWidth, dimension);
            if (maxWidth > 0) {
                max = Math.min(maxWidth, dimension);
            }
            if (max == dimension) {
                return dimension;
            }
        } else {
            ConstraintWidget constraintWidget2 = this.widget;
            int maxHeight = constraintWidget2.maxHeight;
            max = Math.max(constraintWidget2.minHeight, dimension);
            if (maxHeight > 0) {
                max = Math.min(maxHeight, dimension);
            }
            if (max == dimension) {
                return dimension;
            }
        }
        return max;
    }

    /**
     * Picks the run from the target anchor's type instead of an axis argument. Ordinals 1 and 3
     * give the target owner's horizontal start and end, 2 and 4 its vertical start and end, and 5
     * its vertical center. Any other ordinal, or a missing target, gives null.
     */
    public final Anchor getTargetNode(ConstraintAnchor constraintAnchor) {
        ConstraintAnchor target = constraintAnchor.target;
        if (target == null) {
            return null;
        }
        ConstraintWidget constraintWidget = target.owner;
        int ordinal = target.type.ordinal();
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
     * The axis comes from orientation (0 for horizontal) instead of the anchor type. Ordinals 1–2 give
     * start, 3–4 give end, and others give null.
     */
    public final Anchor getTargetNodeOnAxis(ConstraintAnchor constraintAnchor, int orientation) {
        ConstraintAnchor target = constraintAnchor.target;
        if (target == null) {
            return null;
        }
        ConstraintWidget constraintWidget = target.owner;
        ConstraintWidgetRun run = orientation == 0 ? constraintWidget.horizontalRun : constraintWidget.verticalRun;
        int ordinal = constraintAnchor.target.type.ordinal();
        if (ordinal == 1 || ordinal == 2) {
            return run.startNode;
        }
        if (ordinal == 3 || ordinal == 4) {
            return run.endNode;
        }
        return null;
    }

    /**
     * Returns 0 while the dimension is unresolved, so a caller cannot tell that case from a
     * resolved size of 0.
     */
    public long getResolvedValue() {
        DimensionAnchor dimensionAnchor = this.dimension;
        if (dimensionAnchor.resolved) {
            return dimensionAnchor.value;
        }
        return 0L;
    }

    // Resolves the start and end nodes of this run from the targets of both anchors on the given axis
    public void resolveAnchors(ConstraintAnchor startAnchor, ConstraintAnchor endAnchor, int orientation) {
        // Precondition: both anchors have targets of a type getTargetNode maps, since its null
        // result is dereferenced on the next line.
        Anchor startTarget = getTargetNode(startAnchor);
        Anchor endTarget = getTargetNode(endAnchor);
        // Until both targets have values the method returns without changing any node.
        if (startTarget.resolved && endTarget.resolved) {
            // Margins pull the edges inward. A start target of 10 with margin 5 and an end target
            // of 200 with margin 20 give startPos 15, endPos 180 and distance 165.
            int startPos = startAnchor.getMargin() + startTarget.value;
            int endPos = endTarget.value - endAnchor.getMargin();
            int distance = endPos - startPos;
            if (!this.dimension.resolved && this.dimensionBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                int constraintType = this.matchConstraintType;
                if (constraintType != 0) {
                    if (constraintType != 1) {
                        if (constraintType != 2) {
                            if (constraintType == 3) {
                                ConstraintWidget constraintWidget = this.widget;
                                ConstraintWidgetRun horizontalRun = constraintWidget.horizontalRun;
                                ConstraintWidgetRun verticalRun = constraintWidget.verticalRun;
                                ConstraintWidget.DimensionBehaviour dimensionBehaviour2 = ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
                                // Skipped only when both axes are constrained by the ratio
                                if (horizontalRun.dimensionBehavior != dimensionBehaviour2 || horizontalRun.matchConstraintType != 3
                                        || verticalRun.dimensionBehavior != dimensionBehaviour2 || verticalRun.matchConstraintType != 3) {
                                    ConstraintWidgetRun otherRun = orientation == 0 ? constraintWidget.verticalRun : constraintWidget.horizontalRun;
                                    if (otherRun.dimension.resolved) {
                                        float ratio = constraintWidget.dimensionRatio;
                                        int size;
                                        if (orientation == 1) {
                                            // For the vertical axis the other size is divided by
                                            // the ratio; for the horizontal axis it is multiplied.
                                            // Adding 0.5 before the int cast rounds halves up.
                                            // With ratio 2 and a resolved other dimension of 50,
                                            // this branch gives 25 and the else branch 100.
                                            size = (int) ((otherRun.dimension.value / ratio) + 0.5f);
                                        } else {
                                            size = (int) ((ratio * otherRun.dimension.value) + 0.5f);
                                        }
                                        this.dimension.resolve(size);
                                    }
                                }
                            }
                        } else {
                            ConstraintWidget parent = this.widget.parent;
                            if (parent != null) {
                                ConstraintWidgetRun parentRun;
                                if (orientation == 0) {
                                    parentRun = parent.horizontalRun;
                                } else {
                                    parentRun = parent.verticalRun;
                                }
                                if (parentRun.dimension.resolved) {
                                    float percent = orientation == 0 ? this.widget.horizontalPercent : this.widget.verticalPercent;
                                    // Parent size 300 and percent 0.5 give (int) 150.5 = 150,
                                    // which is then clamped by this axis's min and max.
                                    int size = (int) ((parentRun.dimension.value * percent) + 0.5f);
                                    this.dimension.resolve(clampDimension(size, orientation));
                                }
                            }
                        }
                    } else {
                        int clampDimension = clampDimension(this.dimension.offset, orientation);
                        // The clamped preset offset is used but never exceeds the space between
                        // targets: an offset of 120 with a distance of 100 gives 100.
                        this.dimension.resolve(Math.min(clampDimension, distance));
                    }
                } else {
                    // Type 0 takes the whole distance, passed through clampDimension.
                    this.dimension.resolve(clampDimension(distance, orientation));
                }
            }
            DimensionAnchor dimensionAnchor = this.dimension;
            if (dimensionAnchor.resolved) {
                // A size that exactly fills the distance pins the nodes to the margin-adjusted
                // positions, and bias plays no part.
                if (dimensionAnchor.value == distance) {
                    this.startNode.resolve(startPos);
                    this.endNode.resolve(endPos);
                    return;
                }
                float bias = orientation == 0 ? this.widget.horizontalBias : this.widget.verticalBias;
                // When both anchors share one target node, margins are dropped and bias 0.5
                // centres the widget on that point. A dimension of 40 on a target at 100 gives
                // start (int)(-40 * 0.5 + 100.5) = 80 and end 120.
                if (startTarget == endTarget) {
                    startPos = startTarget.value;
                    endPos = endTarget.value;
                    bias = 0.5f;
                }
                int availableSpace = endPos - startPos - this.dimension.value;
                // Leftover space is split by bias and rounded. With startPos 15, endPos 180,
                // dimension 65 and bias 0.3, 100 is left, so start is (int)(30 + 15.5) = 45 and
                // end is 110.
                this.startNode.resolve((int) ((availableSpace * bias) + (startPos + 0.5f)));
                this.endNode.resolve(this.startNode.value + this.dimension.value);
            }
        }
    }

    /**
     * Ignores observer notifications; this base run does nothing on update.
     */
    @Override
    public void update(Observer observer) {
    }
}
