/*
 * Final subclass of BaseActivityFragmentHost that adds no members of its own.
 */
package obfuscated;

public final class EmptyBaseFragment extends BaseActivityFragmentHost {
}
