/*
 * Holds one integer view id, assigned in the static initializer.
 */
package obfuscated;

public final class ViewIds4 {
    public static final int view_tree_view_model_store_owner;

    static {
        view_tree_view_model_store_owner = 2131363354;
    }
}
