/*
 * Deprecated callback pair signalling that something became visible or hidden.
 */
package obfuscated;

@Deprecated
public interface VisibilityListener {
  void onVisible();
  void onHidden();
}
