// Stand-in for constraintlayout-solver's analyzer VerticalWidgetRun, as the copies in obfuscated
// call it (ConstraintMeasurer, ConstraintWidgetRun). Its baseline node is called both center and
// centerNode there; both names hold the same node. Plain stand-in on the ConstraintWidgetRun copy.
package obfuscated;

/**
 * The vertical run of a widget: its top and bottom nodes, its height, and the baseline node with
 * the baseline distance.
 */
public class VerticalRun extends ConstraintWidgetRun {
    public Anchor center = new Anchor(this);
    public Anchor centerNode = center;
    public DimensionAnchor dimensionAnchor = new DimensionAnchor(this);

    public VerticalRun(ConstraintWidget widget) {
        super(widget);
    }

    /** A height that is not match-constraint is known from the widget. */
    @Override
    public void computeDimension() {
        dimensionBehavior = widget.dimensionBehaviours[1];
        if (dimensionBehavior != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            dimension.resolve(widget.getHeight());
        }
    }

    /** Places the run between the targets of top and bottom, when both are connected. */
    @Override
    public void resolve() {
        if (widget.top.target != null && widget.bottom.target != null) {
            resolveAnchors(widget.top, widget.bottom, 1);
        }
    }

    @Override
    public boolean isResolvable() {
        return startNode.resolved && endNode.resolved;
    }

    /** Copies the resolved position and height back to the widget. */
    @Override
    public void applyDependencies() {
        if (startNode.resolved) {
            widget.y = startNode.value;
        }
        if (dimension.resolved) {
            widget.setHeight(dimension.value);
        }
    }
}
