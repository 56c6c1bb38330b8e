package obfuscated;

import android.util.Property;
import android.view.ViewGroup;

/**
 * A property that applies an alpha value to every child of a {@link ViewGroup}.
 *
 * <p>The value is kept in a view tag; when no value was set, 1 is returned.
 */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

  public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

  public ChildrenAlphaProperty(String name) {
    super(Float.class, name);
  }

  @Override
  public Float get(ViewGroup object) {
    Float alpha = (Float) object.getTag(MaterialIds.mtrl_internal_children_alpha_tag);
    // With no stored tag, the group counts as fully opaque.
    return alpha != null ? alpha : 1f;
  }

  @Override
  public void set(ViewGroup object, Float value) {
    // A null value throws here, before anything is stored.
    float alpha = value;
    // The tag keeps the value for get; children added later are not updated.
    object.setTag(MaterialIds.mtrl_internal_children_alpha_tag, alpha);

    for (int i = 0, count = object.getChildCount(); i < count; i++) {
      object.getChildAt(i).setAlpha(alpha);
    }
  }

}
