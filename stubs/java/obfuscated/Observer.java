// Stand-in for constraintlayout-solver's analyzer Dependency interface, under the name the copies
// in obfuscated use (ConstraintWidgetRun, CriticalPathCalculator, ConstraintMeasurer).
package obfuscated;

/**
 * Anything that is told when a node it depends on changes: dependency nodes and widget runs.
 */
public interface Observer {
    void update(Observer observer);
}
