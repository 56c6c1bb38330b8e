// Stand-in for material's R.id under the name ChildrenAlphaProperty (a copy in obfuscated) reads it
// by; each entry is the served library's generated value.
package obfuscated;

import com.google.android.material.R;

/**
 * View ids (used as tag keys) of the material library.
 */
public final class MaterialIds {
    public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;

    private MaterialIds() {
    }
}
