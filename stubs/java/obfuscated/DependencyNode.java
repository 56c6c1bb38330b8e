// Stand-in for constraintlayout-solver's analyzer DependencyNode, as the copies in obfuscated call
// it (ConstraintMeasurer, and through Anchor the runs and CriticalPathCalculator). The copies were
// named apart and call the node's lists by four names (dependencies, targets, dependents,
// observers); each is kept as its own list. Plain stand-in.
package obfuscated;

import java.util.ArrayList;
import java.util.List;

/**
 * A position or a size in the direct resolution pass. Once resolved it holds its value and tells
 * the nodes in dependents.
 */
public class DependencyNode implements Observer {

    /** What the node stands for. */
    public enum Orientation {
        UNKNOWN,
        HORIZONTAL_DIMENSION,
        VERTICAL_DIMENSION,
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    public final ConstraintWidgetRun run;
    public Orientation type = Orientation.UNKNOWN;
    public Orientation orientation = Orientation.UNKNOWN;
    public boolean resolved = false;
    public int value;
    public int resolvedValue;
    public int computedValue;
    public int margin;
    public int offset;
    public int position;
    public int dimensionValue = 1;
    public DimensionAnchor dimensionAnchor;
    /** When set, updates go to the run instead of this node. */
    public boolean delegateToWidgetRun = false;
    /** Nodes this one follows. */
    public List<DependencyNode> dependencies = new ArrayList<>();
    public List<DependencyNode> targets = new ArrayList<>();
    /** Nodes told when this one resolves. */
    public List<DependencyNode> dependents = new ArrayList<>();
    public List<Observer> observers = new ArrayList<>();

    public DependencyNode(ConstraintWidgetRun run) {
        this.run = run;
    }

    /** Resolves once and tells the dependents; later calls are ignored. */
    public void resolve(int value) {
        if (resolved) {
            return;
        }
        resolved = true;
        this.value = value;
        for (DependencyNode node : dependents) {
            node.update(node);
        }
    }

    /** Follows a single resolved node at the margin, or hands the update to the run. */
    @Override
    public void update(Observer observer) {
        if (delegateToWidgetRun) {
            run.update(this);
            return;
        }
        if (dependencies.size() == 1 && dependencies.get(0).resolved) {
            resolve(dependencies.get(0).value + margin);
        }
    }

    /** Drops every link and the resolved value. */
    public void clear() {
        dependencies.clear();
        targets.clear();
        dependents.clear();
        observers.clear();
        resolved = false;
        value = 0;
        delegateToWidgetRun = false;
    }
}
