/*
 * Creates its dialog as a Dialog2 built from the fragment's context and theme.
 */
package obfuscated;

import android.app.Dialog;
import android.os.Bundle;

public class ThemedDialogFragment extends BaseDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog2(getContext(), getTheme());
    }
}
