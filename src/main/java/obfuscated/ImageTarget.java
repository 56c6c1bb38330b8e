package obfuscated;

import android.graphics.drawable.Drawable;

/**
 * Base target that receives a loaded resource. The lifecycle and load callbacks do nothing by default.
 *
 * @param <Z> The type of resource that this target will receive.
 */
public abstract class ImageTarget<Z> implements LifecycleCallbacks {
  /**
   * The request bound to this target. It is null until setRequest is called.
   */
  public Request request;

  @Override
  public void onStart() {
    // Do nothing.
  }

  @Override
  public void onStop() {
    // Do nothing.
  }

  @Override
  public void onDestroy() {
    // Do nothing.
  }

  /**
   * Called when the load has started.
   *
   * @param placeholder The drawable to show while loading.
   */
  public void onLoadStarted(Drawable placeholder) {
    // Do nothing.
  }

  /**
   * Called when the load has failed.
   *
   * @param errorDrawable The drawable to show for the failure.
   */
  public void onLoadFailed(Exception e, Drawable errorDrawable) {
    // Do nothing.
  }

  /**
   * Called with the loaded resource.
   */
  public abstract void onResourceReady(Z resource, Matcher glideAnimation);

  /**
   * Asks the target for its size.
   *
   * @param callback The callback to call when the size is available.
   */
  public abstract void getSize(SizeReadyCallback callback);

  /**
   * Called when the load is cleared.
   *
   * @param placeholder The drawable to show instead.
   */
  public void onLoadCleared(Drawable placeholder) {
    // Do nothing.
  }

  /**
   * Sets the {@link Request} associated with this {@link ImageTarget}.
   */
  public void setRequest(Request request) {
    // Replaces any previous request. Passing null unbinds the target.
    this.request = request;
  }

  /**
   * Returns the {@link Request} currently associated with this {@link ImageTarget}.
   */
  public Request getRequest() {
    return request;
  }
}
