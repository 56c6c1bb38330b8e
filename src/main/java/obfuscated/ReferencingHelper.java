/*
 * ConstraintHelper that can push its own visibility and elevation onto the views it references.
 * init records which of these two attributes the layout XML sets. onAttachedToWindow then copies
 * the helper's visibility to each referenced view found in the parent ConstraintLayout and adds
 * its elevation to that view's translationZ. Later visibility or elevation changes call
 * applyLayoutFeatures.
 */
package obfuscated;

import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class ReferencingHelper extends ConstraintHelper {

  /**
   * Set only in init when the attribute appears in the XML; otherwise it stays false.
   */
  public boolean applyVisibility;
  public boolean applyElevation;

  protected ReferencingHelper() {
    super(null);
  }

  @Override
  public void init(AttributeSet attrs) {
    super.init(attrs);
    // Without attributes, neither flag is set and attaching changes nothing.
    if (attrs != null) {
      TypedArray array = getContext().obtainStyledAttributes(attrs, ConstraintStyleable.ConstraintLayout_Layout);
      final int indexCount = array.getIndexCount();
      for (int i = 0; i < indexCount; i++) {
        int attr = array.getIndex(i);
        if (attr == ConstraintStyleable.ConstraintLayout_Layout_android_visibility) {
          applyVisibility = true;
        } else if (attr == ConstraintStyleable.ConstraintLayout_Layout_android_elevation) {
          applyElevation = true;
        }
      }
      // The TypedArray is recycled once all indices have been read.
      array.recycle();
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (applyVisibility || applyElevation) {
      final ViewParent parent = getParent();
      if (parent != null && parent instanceof ConstraintLayout) {
        final ConstraintLayout parentLayout = (ConstraintLayout) parent;
        final int visibility = getVisibility();
        float elevation = 0;
        // getElevation exists only from API 21. Below that, elevation stays 0 and no translationZ
        // is applied.
        if (Build.VERSION.SDK_INT >= 21) {
          elevation = getElevation();
        }
        // mIds and mCount come from ConstraintHelper. Ids with no matching view in the parent are
        // skipped.
        for (int i = 0; i < mCount; i++) {
          final int id = mIds[i];
          final View view = parentLayout.getViewById(id);
          if (view != null) {
            if (applyVisibility) {
              view.setVisibility(visibility);
            }
            if (applyElevation && elevation > 0 && Build.VERSION.SDK_INT >= 21) {
              // Elevation is added to the existing translationZ, so a helper elevation of 4 on a
              // view at 2 gives 6. Each attach adds it again.
              view.setTranslationZ(view.getTranslationZ() + elevation);
            }
          }
        }
      }
    }
  }

  @Override
  public void setElevation(float elevation) {
    super.setElevation(elevation);
    applyLayoutFeatures();
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    applyLayoutFeatures();
  }

  public void updatePreLayout() {
  }
}
