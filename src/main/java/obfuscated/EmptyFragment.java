/*
 * Declares a final fragment host type that adds nothing to BaseActivityFragmentHost.
 */
package obfuscated;

public final class EmptyFragment extends BaseActivityFragmentHost {}
