// Stand-in for constraintlayout-solver's ConstraintWidgetContainer, under the name WidgetChain (the
// copy in obfuscated) gives the root container it measures chains in: the root keeps its chain
// counts here. Plain stand-in; the served container works with the served solver only.
package obfuscated;

/**
 * The root container as seen when chains are measured: its children (from ChildContainer) and the
 * number of horizontal and vertical chains found in them.
 */
public class WidgetContainer extends ChildContainer {
    public int horizontalChainCount = 0;
    public int verticalChainCount = 0;
}
