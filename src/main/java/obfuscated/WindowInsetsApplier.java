package obfuscated;

import android.view.View;

/**
 * Receives a view with its insets and returns an insets value.
 */
public interface WindowInsetsApplier
{
    ec applyWindowInsets( View v, ec insets);
}
