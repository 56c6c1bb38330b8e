// Stand-in for constraintlayout-solver's BasicMeasure, as ConstraintMeasurer (a copy in obfuscated)
// calls it: its Measure (here MeasureResult) and Measurer (here MeasureCallback). The served ones
// take the served ConstraintWidget, so these are plain stand-ins.
package obfuscated;

/**
 * Types used to ask the host to measure one widget.
 */
public class Measurement {

    /** Measures a widget as asked in result, and writes the measured size back into it. */
    public interface MeasureCallback {
        void measure(ConstraintWidget widget, MeasureResult result);
    }

    /** The request (behaviours and dimensions) and the answer (measured size and baseline). */
    public static class MeasureResult {
        public ConstraintWidget.DimensionBehaviour horizontalBehavior;
        public ConstraintWidget.DimensionBehaviour verticalBehavior;
        public int horizontalDimension;
        public int verticalDimension;
        public int measuredWidth;
        public int measuredHeight;
        public int measuredBaseline;
        public boolean measuredHasBaseline;
    }
}
