// Stand-in for constraintlayout-solver's ConstraintWidgetContainer, the root widget of a layout,
// as the copies in obfuscated call it (ConstraintMeasurer, Guideline). The copies give the same
// class the names WidgetContainer and ConstraintContainer too, so it is both. Plain stand-in.
package obfuscated;

/**
 * Root of a widget tree: a WidgetContainer that helpers see as their ConstraintContainer.
 */
public class ConstraintWidgetContainer extends WidgetContainer implements ConstraintContainer {
}
