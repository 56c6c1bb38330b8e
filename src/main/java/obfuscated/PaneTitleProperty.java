/*
 * Supplies a view's accessibility pane title as the value of a tag-based view property, passing
 * the tag key, type, content change type and minimum SDK to the parent unchanged.
 */
package obfuscated;

import android.view.View;

public class PaneTitleProperty extends ClipBoundsCompat.ViewTag {
  public PaneTitleProperty(int tagKey, Class type, int contentChangeType, int minSdk) {
    super(tagKey, type, contentChangeType, minSdk);
  }

  @Override
  public Object getValue(View view) {
    return view.getAccessibilityPaneTitle();
  }
}
