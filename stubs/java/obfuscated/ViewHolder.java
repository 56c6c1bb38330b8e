// Stand-in for Glide 3's ViewTarget, as the copies in obfuscated call it (ViewHolder).
package obfuscated;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A target that shows its resource in a view, and whose size is the size of the view.
 */
public abstract class ViewHolder<Z> extends ImageTarget<Z> implements Matcher.MatchContext {
    public final View view;

    public ViewHolder(View view) {
        if (view == null) {
            throw new NullPointerException("View must not be null!");
        }
        this.view = view;
    }

    /**
     * Reports the view's size at once when it is laid out, and otherwise just before it is first
     * drawn.
     */
    @Override
    public void getSize(final SizeReadyCallback callback) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            callback.onSizeReady(view.getWidth(), view.getHeight());
            return;
        }
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver current = view.getViewTreeObserver();
                if (current.isAlive()) {
                    current.removeOnPreDrawListener(this);
                }
                callback.onSizeReady(view.getWidth(), view.getHeight());
                return true;
            }
        });
    }
}
