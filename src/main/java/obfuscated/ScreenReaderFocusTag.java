/*
 * View tag whose value is read from View.isScreenReaderFocusable(); the key, type and minimum SDK
 * go to the parent tag.
 */
package obfuscated;

import android.view.View;

public class ScreenReaderFocusTag extends ClipBoundsCompat.ViewTag {
    public ScreenReaderFocusTag(int tagKey, Class type, int minimumSdk) {
        super(tagKey, type, minimumSdk);
    }

    @Override
    public Object getValue(View view) {
        return view.isScreenReaderFocusable();
    }
}
