/*
 * Widget that holds child widgets and passes resets, updates and visitors down through them.
 */
package obfuscated;

import java.util.ArrayList;

public class ChildContainer extends ConstraintWidget {

  public ArrayList<ConstraintWidget> children = new ArrayList<>();

  public ChildContainer() {
  }

  public void removeChild(ConstraintWidget widget) {
    children.remove(widget);
    // A removed child is also reset, so it keeps no state from this container.
    widget.reset();
  }

  @Override
  public void reset() {
    children.clear();
    super.reset();
  }

  public void updateChildren() {
    if (children == null) {
      return;
    }
    final int count = children.size();
    for (int i = 0; i < count; i++) {
      ConstraintWidget widget = children.get(i);
      // Only nested containers recurse, so updateChildren walks the whole container tree.
      if (widget instanceof ChildContainer) {
        ((ChildContainer) widget).updateChildren();
      }
    }
  }

  @Override
  public void applyVisitor(CacheHolder visitor) {
    // The container itself is visited before its children, in list order.
    super.applyVisitor(visitor);
    int count = children.size();
    for (int i = 0; i < count; i++) {
      children.get(i).applyVisitor(visitor);
    }
  }
}
