/*
 * Holds one fixed integer id constant named view_tree_lifecycle_owner.
 */
package obfuscated;

public final class LifecycleViewIds {
    public static final int view_tree_lifecycle_owner = 2131363352;
}
