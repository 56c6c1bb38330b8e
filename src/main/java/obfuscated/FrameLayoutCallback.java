package obfuscated;

import androidx.appcompat.widget.ContentFrameLayout;

public class FrameLayoutCallback implements ContentFrameLayout.a {
    public FrameLayoutCallback(AppCompatDelegateImpl appCompatDelegateImpl) {
        this.presenter = appCompatDelegateImpl;
    }

    /**
     * Does nothing; the presenter is only held.
     */
    public void a() {
    }

    public final AppCompatDelegateImpl presenter;

}
