// Stand-in for appcompat's R.string, as ToolbarWrapper calls it.
package obfuscated;

/**
 * String ids of the served appcompat library.
 */
public final class AppCompatStrings {
    public static final int abc_action_bar_up_description = androidx.appcompat.R.string.abc_action_bar_up_description;

    private AppCompatStrings() {
    }
}
