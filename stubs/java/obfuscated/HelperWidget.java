// Stand-in for constraintlayout-solver's Barrier, under the name HelperWidget that the copies in
// obfuscated use (BarrierAnchor, ConstraintMeasurer). Plain stand-in.
package obfuscated;

/**
 * A barrier: a line placed at the outermost side of the widgets it refers to, plus a margin.
 * Orientation 0 to 3 is left, right, top, bottom.
 */
public class HelperWidget extends ConstraintWidget {
    public ConstraintWidget[] widgets = new ConstraintWidget[4];
    public int widgetCount = 0;
    public int orientation = 0;
    /** Whether gone widgets still count. */
    public boolean allowsGone = true;
    public int margin = 0;
}
