package obfuscated;

import android.view.View;

public class InsetsListenerAdapter implements WindowInsetsApplier {
    public final AppCompatDelegateImpl delegate;

    public InsetsListenerAdapter(AppCompatDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        int i_inset = windowInsetsCompat.d();
        int i_inset2 = this.delegate.a(windowInsetsCompat, null);
        WindowInsetsCompat windowInsetsCompat2 = windowInsetsCompat;
        // The insets are rebuilt only when the delegate's value differs from the incoming one.
        // Otherwise the same object passes through.
        if (i_inset != i_inset2) {
            windowInsetsCompat2 = windowInsetsCompat.a(windowInsetsCompat.b(), i_inset2, windowInsetsCompat.c(), windowInsetsCompat.a());
        }
        return ClipBoundsCompat.apply(view, windowInsetsCompat2);
    }
}
