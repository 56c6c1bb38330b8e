/*
 * Focus listener for EditText fields. It strips separators from the text when the field gains
 * focus and reinserts them when it loses focus, using the formatter's step and separator
 * character.
 */
package obfuscated;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import pt.millennium.corpApp.R;

public class FormattingFocusListener extends SeparatorFormatter implements View.OnFocusChangeListener {
    public FormattingFocusListener(int step, char separator) {
        super(step, separator);
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        // Only EditText views may use this listener; any other view fails this cast.
        EditText editText = (EditText) v;
        String text = editText.getText().toString();
        // Detach the watcher so the reformatting does not trigger it
        TextWatcher watcher = (TextWatcher) editText.getTag(R.id.tag_text_watcher);
        if (watcher != null) {
            editText.removeTextChangedListener(watcher);
        }
        editText.setText(hasFocus ? removeSeparators(text) : insertSeparators(text));
        if (watcher != null) {
            editText.addTextChangedListener(watcher);
        }
    }
}
