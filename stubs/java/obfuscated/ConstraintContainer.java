// Stand-in for constraintlayout-solver's ConstraintWidgetContainer under the name the helper copies
// in obfuscated give it (ResultListener, o7, ChildContainerItem): they only pass it along.
package obfuscated;

/**
 * The root container handed to helpers when their constraints are updated. Implemented by
 * ConstraintWidgetContainer.
 */
public interface ConstraintContainer {
}
