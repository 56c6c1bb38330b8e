package obfuscated;

import java.util.Iterator;

/**
 * Barrier node whose start anchor resolves to the extreme edge of the referenced widgets plus the
 * helper's margin.
 */
public class BarrierAnchor extends ConstraintWidgetRun {
    public BarrierAnchor(ConstraintWidget widget) {
        super(widget);
    }

    /**
     * Makes node depend on this barrier's start, so the barrier's own runs update after it
     * resolves.
     */
    public final void addDependency(Anchor node) {
        this.start.dependencies.add(node);
        node.targets.add(this.start);
    }

    @Override
    public void applyDependencies() {
        // Orientations 0 and 1 are horizontal and set x. Any other value sets y.
        if (this.widget instanceof HelperWidget) {
            int orientation = ((HelperWidget) this.widget).orientation;
            if (orientation == 0 || orientation == 1) {
                this.widget.x = this.start.value;
            } else {
                this.widget.y = this.start.value;
            }
        }
    }

    @Override
    public void clear() {
        this.runGroup = null;
        this.start.clear();
    }

    /**
     * Orientation 0 to 3 maps to LEFT, RIGHT, TOP, BOTTOM. LEFT and TOP link each widget's start
     * edge, and RIGHT and BOTTOM link its end edge. Widgets with visibility 8 are skipped unless
     * allowsGone is set. Any other orientation only marks the anchor as delegating.
     */
    @Override
    public void apply() {
        if (this.widget instanceof HelperWidget) {
            Anchor anchor = this.start;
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
                                if (allowsGone || constraintWidget.visibility != 8) {
                                    anchor2 = constraintWidget.verticalRun.end;
                                    anchor2.dependencies.add(this.start);
                                    this.start.targets.add(anchor2);
                                }
                                i++;
                            }
                            addDependency(this.widget.verticalRun.start);
                            addDependency(this.widget.verticalRun.end);
                        }
                        return;
                    }
                    anchor.type = Anchor.Orientation.TOP;
                    while (i < helperWidget.widgetCount) {
                        constraintWidget = helperWidget.widgets[i];
                        if (allowsGone || constraintWidget.visibility != 8) {
                            anchor2 = constraintWidget.verticalRun.start;
                            anchor2.dependencies.add(this.start);
                            this.start.targets.add(anchor2);
                        }
                        i++;
                    }
                    addDependency(this.widget.verticalRun.start);
                    addDependency(this.widget.verticalRun.end);
                    return;
                }
                anchor.type = Anchor.Orientation.RIGHT;
                while (i < helperWidget.widgetCount) {
                    constraintWidget = helperWidget.widgets[i];
                    if (allowsGone || constraintWidget.visibility != 8) {
                        anchor2 = constraintWidget.horizontalRun.end;
                        anchor2.dependencies.add(this.start);
                        this.start.targets.add(anchor2);
                    }
                    i++;
                }
                addDependency(this.widget.horizontalRun.start);
                addDependency(this.widget.horizontalRun.end);
                return;
            }
            anchor.type = Anchor.Orientation.LEFT;
            while (i < helperWidget.widgetCount) {
                constraintWidget = helperWidget.widgets[i];
                if (allowsGone || constraintWidget.visibility != 8) {
                    anchor2 = constraintWidget.horizontalRun.start;
                    anchor2.dependencies.add(this.start);
                    this.start.targets.add(anchor2);
                }
                i++;
            }
            addDependency(this.widget.horizontalRun.start);
            addDependency(this.widget.horizontalRun.end);
        }
    }

    @Override
    public void update(Dependency dependency) {
        int margin;
        HelperWidget helperWidget = (HelperWidget) this.widget;
        int orientation = helperWidget.orientation;
        Iterator it = this.start.targets.iterator();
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
            this.start.resolve(min + helperWidget.margin);
            return;
        }
        this.start.resolve(max + helperWidget.margin);
    }

    @Override
    public boolean supportsWrapComputation() {
        return false;
    }
}
