/*
 * Dependency run for a helper widget used as a barrier. apply() links its single start node to one
 * side of every referenced widget, chosen by orientation. update() resolves the node to the
 * minimum or maximum of those sides plus the helper's margin. applyDependencies copies the
 * resolved value into the widget's x or y.
 */
package obfuscated;

import java.util.Iterator;

public class BarrierAnchor extends ConstraintWidgetRun {
    public BarrierAnchor(ConstraintWidget widget) {
        super(widget);
    }

    /**
     * Opposite direction to the links in apply(): the given node is added to the start node's
     * dependencies, and the start node to the given node's targets.
     */
    public final void addDependency(Anchor node) {
        this.startNode.dependencies.add(node);
        node.targets.add(this.startNode);
    }

    /**
     * Orientations 0 and 1 (left and right in apply) write x; every other orientation writes y.
     */
    @Override
    public void applyDependencies() {
        if (this.widget instanceof HelperWidget) {
            int orientation = ((HelperWidget) this.widget).orientation;
            if (orientation == 0 || orientation == 1) {
                this.widget.x = this.startNode.value;
            } else {
                this.widget.y = this.startNode.value;
            }
        }
    }

    /**
     * Drops the run group and resets the start node so links can be rebuilt.
     */
    public void clear() {
        this.runGroup = null;
        this.startNode.clear();
    }

    /**
     * Orientation selects the anchor type and the side of the referenced widgets: 0 horizontal
     * starts (LEFT), 1 horizontal ends (RIGHT), 2 vertical starts (TOP), 3 vertical ends (BOTTOM).
     * Any other value only marks the start node as delegating.
     */
    public void apply() {
        if (this.widget instanceof HelperWidget) {
            Anchor anchor = this.startNode;
            anchor.delegateToWidgetRun = true;
            HelperWidget helperWidget = (HelperWidget) this.widget;
            int i = 0;
            int orientation = helperWidget.orientation;
            boolean allowsGone = helperWidget.allowsGone;
            ConstraintWidget constraintWidget;
            Anchor anchor2;
            if (orientation != 0) {
                if (orientation != 1) {
                    if (orientation != 2) {
                        if (orientation == 3) {
                            anchor.type = Anchor.Orientation.BOTTOM;
                            while (i < helperWidget.widgetCount) {
                                constraintWidget = helperWidget.widgets[i];
                                // Widgets with visibility 8 are left out unless allowsGone is set;
                                // the same rule holds in each branch.
                                if (allowsGone || constraintWidget.visibility != 8) {
                                    anchor2 = constraintWidget.verticalRun.endNode;
                                    anchor2.dependencies.add(this.startNode);
                                    this.startNode.targets.add(anchor2);
                                }
                                i++;
                            }
                            // The barrier widget's own start and end nodes are linked to follow
                            // the barrier's position.
                            addDependency(this.widget.verticalRun.startNode);
                            addDependency(this.widget.verticalRun.endNode);
                        }
                        return;
                    }
                    anchor.type = Anchor.Orientation.TOP;
                    while (i < helperWidget.widgetCount) {
                        constraintWidget = helperWidget.widgets[i];
                        if (allowsGone || constraintWidget.visibility != 8) {
                            anchor2 = constraintWidget.verticalRun.startNode;
                            anchor2.dependencies.add(this.startNode);
                            this.startNode.targets.add(anchor2);
                        }
                        i++;
                    }
                    addDependency(this.widget.verticalRun.startNode);
                    addDependency(this.widget.verticalRun.endNode);
                    return;
                }
                anchor.type = Anchor.Orientation.RIGHT;
                while (i < helperWidget.widgetCount) {
                    constraintWidget = helperWidget.widgets[i];
                    if (allowsGone || constraintWidget.visibility != 8) {
                        anchor2 = constraintWidget.horizontalRun.endNode;
                        anchor2.dependencies.add(this.startNode);
                        this.startNode.targets.add(anchor2);
                    }
                    i++;
                }
                addDependency(this.widget.horizontalRun.startNode);
                addDependency(this.widget.horizontalRun.endNode);
                return;
            }
            anchor.type = Anchor.Orientation.LEFT;
            while (i < helperWidget.widgetCount) {
                constraintWidget = helperWidget.widgets[i];
                if (allowsGone || constraintWidget.visibility != 8) {
                    anchor2 = constraintWidget.horizontalRun.startNode;
                    anchor2.dependencies.add(this.startNode);
                    this.startNode.targets.add(anchor2);
                }
                i++;
            }
            addDependency(this.widget.horizontalRun.startNode);
            addDependency(this.widget.horizontalRun.endNode);
        }
    }

    /**
     * Takes the smallest and largest target value; min uses -1 as unset, and max starts at 0.
     * Example: targets 40, 15, 70 with margin 8 give 23 for LEFT or TOP and 78 for RIGHT or
     * BOTTOM. With no targets the result is margin - 1 or margin.
     */
    @Override
    public void update(Observer dependency) {
        int margin;
        HelperWidget helperWidget = (HelperWidget) this.widget;
        int orientation = helperWidget.orientation;
        Iterator it = this.startNode.targets.iterator();
        int min = -1;
        int max = 0;
        while (it.hasNext()) {
            margin = ((Anchor) it.next()).value;
            if (min == -1 || margin < min) {
                min = margin;
            }
            if (max < margin) {
                max = margin;
            }
        }
        if (orientation == 0 || orientation == 2) {
            this.startNode.resolve(min + helperWidget.margin);
            return;
        }
        this.startNode.resolve(max + helperWidget.margin);
    }

    public boolean supportsWrapComputation() {
        return false;
    }

    /**
     * A barrier has no size of its own. Its links to the referenced widgets are made here, in the
     * first pass, so that it is placed as they resolve.
     */
    @Override
    public void computeDimension() {
        apply();
    }

    /**
     * Nothing to do in the second pass: update() places the barrier once its targets resolve.
     */
    @Override
    public void resolve() {
    }

    /**
     * True once the start node has been resolved, which update() does.
     */
    @Override
    public boolean isResolvable() {
        return this.startNode.resolved;
    }
}
