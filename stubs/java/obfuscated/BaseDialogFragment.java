// Stand-in for fragment's DialogFragment as ThemedDialogFragment names its base; it is the served class.
package obfuscated;

import androidx.fragment.app.DialogFragment;

/**
 * Fragment that shows a dialog.
 */
public class BaseDialogFragment extends DialogFragment {
}
