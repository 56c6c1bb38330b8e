// Stand-in for constraintlayout's R.styleable, under the name ReferencingHelper (a copy in
// obfuscated) reads it by. Each entry hands on to the served library's generated value.
package obfuscated;

import androidx.constraintlayout.widget.R;

/**
 * The ConstraintLayout_Layout attributes that ReferencingHelper reads.
 */
public final class ConstraintStyleable {
    public static final int[] ConstraintLayout_Layout = R.styleable.ConstraintLayout_Layout;
    public static final int ConstraintLayout_Layout_android_visibility = R.styleable.ConstraintLayout_Layout_android_visibility;
    public static final int ConstraintLayout_Layout_android_elevation = R.styleable.ConstraintLayout_Layout_android_elevation;

    private ConstraintStyleable() {
    }
}
