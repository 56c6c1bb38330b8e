// Stand-in for material's R.integer under the name AppBarElevationHelper (a copy in obfuscated)
// reads it by; each entry is the served library's generated value.
package obfuscated;

import com.google.android.material.R;

/**
 * Integer resources of the material library.
 */
public final class IntegerIds {
    public static final int app_bar_elevation_anim_duration = R.integer.app_bar_elevation_anim_duration;

    private IntegerIds() {
    }
}
