// Stand-in for constraintlayout-solver's HelperWidget, as ChildContainerItem (a copy in obfuscated)
// extends it: a widget that refers to other widgets. Plain stand-in.
package obfuscated;

/**
 * A helper widget holding the widgets it refers to in children[0..childCount).
 */
public class WidgetGroup extends ConstraintWidget {
    public ConstraintWidget[] children = new ConstraintWidget[4];
    public int childCount = 0;

    /** Called with the root when the helper's constraints are updated; the base does nothing. */
    public void markChildren(ConstraintContainer root) {
    }
}
