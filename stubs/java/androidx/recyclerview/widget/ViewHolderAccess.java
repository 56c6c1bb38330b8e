// Stand-in for the package-private ViewHolder state checks that the recyclerview copies in
// obfuscated (BaseItemAnimator, a copy of SimpleItemAnimator) call; it sits in the library's package
// so that it can reach them.
package androidx.recyclerview.widget;

/**
 * Public access to ViewHolder flags that only the library's own package can read.
 */
public final class ViewHolderAccess {
    private ViewHolderAccess() {
    }

    public static boolean isInvalid(RecyclerView.ViewHolder holder) {
        return holder.isInvalid();
    }

    public static boolean shouldIgnore(RecyclerView.ViewHolder holder) {
        return holder.shouldIgnore();
    }
}
