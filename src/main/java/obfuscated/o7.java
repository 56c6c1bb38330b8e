/*
 * Widget holding a growable array of child ConstraintWidgets; updateChildren first adds every
 * child to the given chain, then passes each to DeviceChecker.addToGroup.
 */
package obfuscated;

import java.util.ArrayList;
import java.util.Arrays;

public class o7 extends ConstraintWidget implements ResultListener {

    public ConstraintWidget[] children = new ConstraintWidget[4];
    public int childCount = 0;
    public o7() {
    }

    /**
     * Ignores itself and null but not duplicates; a full array doubles, e.g. the fifth add grows
     * capacity 4 to 8.
     */
    public void add(ConstraintWidget widget) {
        if (widget == this) {
            return;
        }
        if (widget == null) {
            return;
        }
        if (childCount + 1 > children.length) {
            children = Arrays.copyOf(children, children.length * 2);
        }
        children[childCount] = widget;
        childCount = childCount + 1;
    }

    @Override
    public void onResult(ConstraintContainer container) {
    }

    public void updateChildren(ArrayList<WidgetChain> flags,
                                       final int axis, WidgetChain current) {
        // All children join current before any grouping runs.
        for (int i = 0; i < childCount; i++) {
            current.addWidget(children[i]);
        }
        for (int i = 0; i < childCount; i++) {
            DeviceChecker.addToGroup(children[i], axis, flags, current);
        }
    }



}
