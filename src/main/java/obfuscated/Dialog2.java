/*
 * A dialog that hands content views, titles, window features, menu invalidation and view lookup to
 * a delegate, which getDelegate creates on first use and caches. The constructor turns a zero
 * theme id into the current theme's dialog theme, gives that id to the delegate, and calls the
 * delegate's onCreate before any content is set. Key events pass through KeyData2 with a callback
 * that leads back to the plain Dialog dispatch. The three RequestTracker2 callbacks do nothing,
 * and the window-feature one returns null.
 */
package obfuscated;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class Dialog2 extends Dialog implements RequestTracker2 {
    public DelegateRegistry delegate;
    public final KeyData2.KeyEventCallback keyEventCallback;

    public Dialog2(Context context, int themeResId) {
        // The theme is resolved in a static helper because no instance code can run before the
        // superclass constructor.
        super(context, resolveDialogTheme(context, themeResId));
        // The callback reaches Dialog's own dispatch through superDispatchKeyEvent, so KeyData2
        // can fall back to it without re-entering the dispatchKeyEvent override below.
        this.keyEventCallback = new KeyData2.KeyEventCallback() {
            @Override // obfuscated.KeyData2.KeyEventCallback
            public boolean superDispatchKeyEvent(KeyEvent event) {
                return Dialog2.this.superDispatchKeyEvent(event);
            }
        };
        DelegateRegistry dialogDelegate = getDelegate();
        // The parameter still holds 0 after the super call, so the lookup is repeated here.
        // Passing 0 thus gives the same resolved id to both the window and the delegate.
        if (themeResId == 0) {
            TypedValue typedvalue = new TypedValue();
            context.getTheme().resolveAttribute(ThemeAttrs.dialogTheme, typedvalue, true);
            themeResId = typedvalue.resourceId;
        }
        // The delegate must know the resolved theme before it is created
        ((AppCompatDelegateImpl) dialogDelegate).themeResId = themeResId;
        dialogDelegate.onCreate((Bundle) null);
    }

    // Falls back to the dialog theme from the current theme when no theme is given
    private static int resolveDialogTheme(Context context, int themeResId) {
        if (themeResId != 0) {
            return themeResId;
        }
        TypedValue typedvalue = new TypedValue();
        context.getTheme().resolveAttribute(ThemeAttrs.dialogTheme, typedvalue, true);
        return typedvalue.resourceId;
    }

    @Override // android.app.Dialog
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    @Override // android.app.Dialog
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override // android.app.Dialog
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams) {
        getDelegate().setContentView(view, layoutparams);
    }

    @Override // android.app.Dialog
    public void addContentView(View view, ViewGroup.LayoutParams layoutparams) {
        getDelegate().addContentView(view, layoutparams);
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        // The delegate's view factory is installed before the platform onCreate runs, and the
        // delegate's own onCreate is called only after it.
        getDelegate().installViewFactory();
        super.onCreate(bundle);
        getDelegate().onCreate(bundle);
    }

    @Override // android.app.Dialog
    public void setTitle(CharSequence title) {
        // The title goes to both the platform window and the delegate. The int overload below
        // first turns the resource id into a string for the delegate.
        super.setTitle(title);
        getDelegate().setTitle(title);
    }

    @Override // android.app.Dialog
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        getDelegate().setTitle(getContext().getString(titleId));
    }

    public boolean supportRequestWindowFeature(int featureId) {
        return getDelegate().requestFeature(featureId);
    }

    @Override // android.app.Dialog, android.content.DialogInterface
    public void dismiss() {
        super.dismiss();
        getDelegate().onDestroy();
    }

    @Override // android.app.Dialog
    public void onStop() {
        super.onStop();
        // Stopping marks the delegate as not started and makes sure its action bar is set up. If
        // an action bar exists, its show/hide animation is turned off.
        AppCompatDelegateImpl delegateImpl = (AppCompatDelegateImpl) getDelegate();
        delegateImpl.started = false;
        delegateImpl.initActionBar();
        ActionBarController actionBar = delegateImpl.actionBar;
        if (actionBar != null) {
            actionBar.setShowHideAnimationEnabled(false);
        }
    }

    @Override // android.app.Dialog
    public boolean dispatchKeyEvent(KeyEvent event) {
        View decorView = getWindow().getDecorView();
        // Dispatch is handed to KeyData2 together with the decor view. The platform handling is
        // reached only through keyEventCallback.
        return KeyData2.dispatchKeyEvent(this.keyEventCallback, decorView, this, event);
    }

    public boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override // android.app.Dialog
    public <T extends View> T findViewById(int id) {
        AppCompatDelegateImpl delegateImpl = (AppCompatDelegateImpl) getDelegate();
        // Lookup searches the delegate's sub-decor, after ensureSubDecor, rather than the platform
        // window's own view tree.
        delegateImpl.ensureSubDecor();
        return delegateImpl.subDecor.findViewById(id);
    }

    @Override // android.app.Dialog
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override // obfuscated.RequestTracker2
    public void onRequestFinished(ActionMode2 actionmode) {
    }

    @Override // obfuscated.RequestTracker2
    public void onRequestStarted(ActionMode2 actionmode) {
    }

    @Override // obfuscated.RequestTracker2
    public ActionMode2 onRequestWindowFeature(ActionMode2.Callback callback) {
        return null;
    }

    public DelegateRegistry getDelegate() {
        // The first call happens inside the constructor, so every later call reuses that instance.
        // This dialog is passed for both arguments.
        if (this.delegate == null) {
            this.delegate = DelegateRegistry.createForDialog(this, this);
        }
        return this.delegate;
    }
}
