/*
 * Callback that takes a view and its window insets and returns the insets to use.
 */
package obfuscated;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public interface WindowInsetsApplier
{
    WindowInsetsCompat applyWindowInsets( View v, WindowInsetsCompat insets);
}
