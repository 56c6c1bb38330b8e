/*
 * Anchor for a run's size: orientation comes from the run's type, and resolving fixes the value
 * once, then updates every dependent node.
 */
package obfuscated;

public class DimensionAnchor extends Anchor {
    public int offset;
    public DimensionAnchor(ConstraintWidgetRun run) {
        super(run);
        if (run instanceof HorizontalHost) {
            this.orientation = Orientation.HORIZONTAL_DIMENSION;
        } else {
            this.orientation = Orientation.VERTICAL_DIMENSION;
        }
    }

    @Override
    public void resolve(int value) {
        if (this.resolved) {
            return;
        }
        // Set before the loop, so a resolve re-entered from a dependent's update returns early
        // instead of updating the dependents again.
        this.resolved = true;
        this.resolvedValue = value;
        for (DependencyNode node : dependents) {
            node.update(node);
        }
    }
}
