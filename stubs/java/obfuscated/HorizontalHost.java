// Stand-in for constraintlayout-solver's analyzer HorizontalWidgetRun, under the name the copies in
// obfuscated use (ConstraintMeasurer, DimensionAnchor). Plain stand-in on the ConstraintWidgetRun
// copy.
package obfuscated;

/**
 * The horizontal run of a widget: its left and right nodes and its width.
 */
public class HorizontalHost extends ConstraintWidgetRun {

    public HorizontalHost(ConstraintWidget widget) {
        super(widget);
    }

    /** A width that is not match-constraint is known from the widget. */
    @Override
    public void computeDimension() {
        dimensionBehavior = widget.dimensionBehaviours[0];
        if (dimensionBehavior != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            dimension.resolve(widget.getWidth());
        }
    }

    /** Places the run between the targets of both sides, when both are connected. */
    @Override
    public void resolve() {
        if (widget.left.target != null && widget.right.target != null) {
            resolveAnchors(widget.left, widget.right, 0);
        }
    }

    @Override
    public boolean isResolvable() {
        return startNode.resolved && endNode.resolved;
    }

    /** Copies the resolved position and width back to the widget. */
    @Override
    public void applyDependencies() {
        if (startNode.resolved) {
            widget.x = startNode.value;
        }
        if (dimension.resolved) {
            widget.setWidth(dimension.value);
        }
    }
}
