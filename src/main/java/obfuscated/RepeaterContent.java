/*
 * Draws a group of shapes several times, each copy under its own repeater transform. On its first
 * absorbContent call it takes every content listed before it into a ContentGroup. getPath, draw,
 * setContents and getBounds then use that group, so absorbContent must come first. The copies,
 * offset and transform animations are registered on the layer with this object as listener, and
 * any change invalidates the drawable.
 */
package obfuscated;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.DrawingContent;
import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

public class RepeaterContent implements DrawingContent, PathContent, GreedyContent, AnimatableValue.ValueChangeListener, KeyPathElementContent {

  public final Matrix tempMatrix = new Matrix();
  /**
   * getPath reuses this on each call, so a returned path is overwritten by the next call.
   */
  public final Path path = new Path();

  public final CompositionDrawable drawable;
  public final BaseLayer layer;
  public final String name;
  public final boolean hidden;
  public final AnimatableValue<Float, Float> copies;
  public final AnimatableValue<Float, Float> offset;
  public final TransformAnimation transform;

  public ContentGroup contentGroup;

  public RepeaterContent(CompositionDrawable drawable, BaseLayer layer, RepeaterModel repeater) {
    this.drawable = drawable;
    this.layer = layer;
    this.name = repeater.name;
    this.hidden = repeater.hidden;
    this.copies = repeater.copies.createAnimation();
    layer.addAnimation(this.copies);
    this.copies.listeners.add(this);
    this.offset = repeater.offset.createAnimation();
    layer.addAnimation(this.offset);
    this.offset.listeners.add(this);
    this.transform = repeater.transform.createAnimation();
    this.transform.addAnimationsToLayer(layer);
    this.transform.addListener(this);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void onValueChanged() {
    drawable.invalidateSelf();
  }

  @Override
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    contentGroup.setContents(contentsBefore, contentsAfter);
  }

  @Override
  public void absorbContent(ListIterator<Content> contentsIterator) {
    if (contentGroup != null) {
      return;
    }
    // Move the iterator to the current repeater so we can find the shape groups above it.
    while (contentsIterator.hasPrevious() && contentsIterator.previous() != this) {
    }
    // For contents [A, B, this, C], the loop above stops at this. B and A are then taken and
    // removed, and the reverse restores [A, B], leaving [this, C].
    List<Content> content = new ArrayList<>();
    while (contentsIterator.hasPrevious()) {
      content.add(contentsIterator.previous());
      contentsIterator.remove();
    }
    Collections.reverse(content);
    contentGroup = new ContentGroup(drawable, layer, "Repeater", hidden, content, null);
  }

  @Override
  public Path getPath() {
    Path groupPath = contentGroup.getPath();
    path.reset();
    float copies = this.copies.getValue();
    float offset = this.offset.getValue();
    // The count is truncated, so 3.7 copies gives indices 2, 1 and 0. With offset 0.5, the
    // transforms are for 2.5, 1.5 and 0.5.
    for (int i = (int) copies - 1; i >= 0; i--) {
      tempMatrix.set(transform.getMatrixForRepeater(i + offset));
      path.addPath(groupPath, tempMatrix);
    }
    return path;
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    float copies = this.copies.getValue();
    float offset = this.offset.getValue();
    float startOpacity = transform.startOpacity.getValue() / 100f;
    float endOpacity = transform.endOpacity.getValue() / 100f;
    for (int i = (int) copies - 1; i >= 0; i--) {
      tempMatrix.set(parentMatrix);
      tempMatrix.preConcat(transform.getMatrixForRepeater(i + offset));
      // Opacities are percentages. With 4 copies running from 100 to 0, copy 3 gets lerp(1, 0,
      // 0.75) = 0.25, so parentAlpha 255 becomes 63. Copy 0 is drawn last, on top.
      float alpha = MiscUtils.lerp(startOpacity, endOpacity, i / copies);
      contentGroup.draw(canvas, tempMatrix, (int) (parentAlpha * alpha));
    }
  }

  @Override
  public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
    // Bounds come from the group alone, without the repeater transforms.
    contentGroup.getBounds(outBounds, parentMatrix, applyParents);
  }

  @Override
  public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath partialKeyPath) {
    MiscUtils.resolveKeyPath(keyPath, depth, accumulator, partialKeyPath, this);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
    // The transform gets the first chance to claim the property. Any property it declines, other
    // than the two checked below, is ignored.
    if (transform.applyValueCallback(property, callback)) {
      return;
    }
    if (property == DefaultValues.floatFour) {
      copies.setValueCallback((LottieValueCallback<Float>) callback);
    } else if (property == DefaultValues.floatFive) {
      offset.setValueCallback((LottieValueCallback<Float>) callback);
    }
  }
}
