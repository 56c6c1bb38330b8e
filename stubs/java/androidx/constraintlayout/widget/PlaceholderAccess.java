// Stand-in that opens the package-private isInPlaceholder flag of the served
// ConstraintLayout.LayoutParams to the Placeholder copy in obfuscated (which reaches it by its R8
// name a0). It sits in the library's package and sets the served field itself.
package androidx.constraintlayout.widget;

/**
 * Marks a child's layout params as shown in a Placeholder, as the served Placeholder does.
 */
public final class PlaceholderAccess {
    private PlaceholderAccess() {
    }

    public static void setInPlaceholder(ConstraintLayout.LayoutParams params, boolean inPlaceholder) {
        params.isInPlaceholder = inPlaceholder;
    }
}
