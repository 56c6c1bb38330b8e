// Stand-in for material's R.attr under the name AppBarElevationHelper (a copy in obfuscated) reads
// it by; each entry is the served library's generated value.
package obfuscated;

import com.google.android.material.R;

/**
 * Attribute (state) ids of the material library.
 */
public final class AttrIds {
    public static final int state_liftable = R.attr.state_liftable;
    public static final int state_lifted = R.attr.state_lifted;

    private AttrIds() {
    }
}
