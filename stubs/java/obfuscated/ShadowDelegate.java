// Stand-in for material's ShadowViewDelegate under the name LollipopFabImpl (a copy in obfuscated)
// takes it by; it is the served interface.
package obfuscated;

import com.google.android.material.shadow.ShadowViewDelegate;

/**
 * The button side of a floating action button's shadow: its radius, padding and background.
 */
public interface ShadowDelegate extends ShadowViewDelegate {
}
