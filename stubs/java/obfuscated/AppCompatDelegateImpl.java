// Stand-in for appcompat's AppCompatDelegateImpl, as the delegate copies in obfuscated call it
// (DelegateRegistry, Dialog2, PopupRevealTask, InsetsListenerAdapter); the window work is handed on
// to a delegate of the served library.
package obfuscated;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Gives an activity or dialog the appcompat window decor: its content views sit in a sub-decor
 * with an optional action bar. The served library's delegate builds and runs it; action modes are
 * the served delegate's own, so the RequestTracker2 callback is not told about them.
 */
public class AppCompatDelegateImpl extends DelegateRegistry {
    public final Context context;
    public final Window window;
    public final RequestTracker2 callback;
    public final Object host;
    public final AppCompatDelegate delegate;
    /** Theme of the window; 0 keeps the context's theme. */
    public int themeResId;
    public boolean started;
    public ActionBarController actionBar;
    public ViewGroup subDecor;
    /** Popup and view of an action mode shown as a popup, and their fade-in. */
    public PopupWindow popupWindow;
    public View anchorView;
    public ViewAnimatorCompat viewAnimator;

    public AppCompatDelegateImpl(Context context, Window window, RequestTracker2 callback, Object host) {
        this.context = context;
        this.window = window;
        this.callback = callback;
        this.host = host;
        AppCompatCallback servedCallback = new AppCompatCallback() {
            @Override
            public void onSupportActionModeStarted(androidx.appcompat.view.ActionMode mode) {
            }

            @Override
            public void onSupportActionModeFinished(androidx.appcompat.view.ActionMode mode) {
            }

            @Override
            public androidx.appcompat.view.ActionMode onWindowStartingSupportActionMode(
                    androidx.appcompat.view.ActionMode.Callback modeCallback) {
                return null;
            }
        };
        if (host instanceof Activity) {
            this.delegate = AppCompatDelegate.create((Activity) host, servedCallback);
        } else if (host instanceof Dialog) {
            this.delegate = AppCompatDelegate.create((Dialog) host, servedCallback);
        } else {
            this.delegate = AppCompatDelegate.create(context, window, servedCallback);
        }
    }

    @Override
    public boolean requestFeature(int featureId) {
        return delegate.requestWindowFeature(featureId);
    }

    @Override
    public void setContentView(int layoutResId) {
        delegate.setContentView(layoutResId);
    }

    @Override
    public void setContentView(View view) {
        delegate.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        delegate.setContentView(view, layoutParams);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        delegate.addContentView(view, layoutParams);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        delegate.onPostCreate(bundle);
    }

    @Override
    public void invalidateOptionsMenu() {
        delegate.invalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }

    @Override
    public void onStart() {
        started = true;
        delegate.onStart();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (themeResId != 0) {
            delegate.setTheme(themeResId);
        }
        delegate.onCreate(bundle);
    }

    @Override
    public void setTitle(CharSequence title) {
        delegate.setTitle(title);
    }

    @Override
    public void installViewFactory() {
        delegate.installViewFactory();
    }

    /**
     * Takes hold of the served delegate's action bar, if the window has one.
     */
    public void initActionBar() {
        if (actionBar == null && delegate.getSupportActionBar() != null) {
            actionBar = new ActionBarController(delegate.getSupportActionBar());
        }
    }

    /**
     * Builds the sub-decor if it is not built yet; subDecor is then the window's decor view, which
     * holds it.
     */
    public void ensureSubDecor() {
        if (subDecor == null) {
            delegate.findViewById(View.NO_ID);
            Window w = window;
            if (w == null && host instanceof Activity) {
                w = ((Activity) host).getWindow();
            }
            if (w != null) {
                subDecor = (ViewGroup) w.getDecorView();
            }
        }
    }

    /** Stops a fade-in of the action mode view that is still running. */
    public void prepare() {
        if (viewAnimator != null) {
            viewAnimator.cancel();
        }
    }

    /** The action mode view fades in only once the sub-decor has been laid out. */
    public boolean shouldAnimate() {
        return subDecor != null && ViewCompat.isLaidOut(subDecor);
    }

    /**
     * The top inset that the content keeps once a status bar guard would take its share; without a
     * guard view, the whole system window inset.
     */
    public int updateStatusGuard(WindowInsetsCompat insets, Rect rectInsets) {
        return insets != null ? insets.getSystemWindowInsetTop() : (rectInsets != null ? rectInsets.top : 0);
    }
}
