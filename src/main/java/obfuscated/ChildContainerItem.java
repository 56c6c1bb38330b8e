/*
 * Marks each non-null child among the first childCount slots as needing layout; the root argument
 * is not read.
 */
package obfuscated;

public class ChildContainerItem extends WidgetGroup {
	public boolean shouldUpdate = false;

	@Override
	public void markChildren(ConstraintContainer root) {
		for (int i = 0; i < childCount; i++) {
			ConstraintWidget child = children[i];
			if (child == null) {
				continue;
			}

			child.needsLayout = true;
		}
	}
}
