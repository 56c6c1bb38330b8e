package obfuscated;

/**
 * Lifecycle callback methods.
 */
public interface LifecycleCallbacks {
  /** Callback for when {@code onDestroy()} is called on the implementing object. */
  public void onDestroy();

  /** Callback for when {@code onStart()} is called on the implementing object. */
  public void onStart();

  /** Callback for when {@code onStop()} is called on the implementing object */
  public void onStop();
}
