package obfuscated;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that does nothing by default, so that a field's watcher overrides only the
 * callbacks it needs (usually afterTextChanged).
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
