/*
 * Listens for attach and detach of a ContentFrameLayout and keeps a reference to an
 * AppCompatDelegateImpl. Both callbacks have empty bodies, so neither event does anything here.
 */
package obfuscated;

import androidx.appcompat.widget.ContentFrameLayout;

public class FrameLayoutCallback implements ContentFrameLayout.OnAttachListener {
    public FrameLayoutCallback(AppCompatDelegateImpl appCompatDelegateImpl) {
        this.presenter = appCompatDelegateImpl;
    }

    @Override
    public void onAttachedFromWindow() {
    }

    @Override
    public void onDetachedFromWindow() {
    }

    public final AppCompatDelegateImpl presenter;

}
