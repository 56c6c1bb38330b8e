/*
 * Enables the credentials screen's submit action only while the edited text length lies within an
 * inclusive minimum and maximum.
 */
package obfuscated;

import android.text.Editable;
import android.widget.EditText;

public class LengthTextWatcher extends SimpleTextWatcher {
    public final EditText editText;
    public final int maxLength;
    public final int minLength;
    public final CredentialsFragment validator;

    public LengthTextWatcher(CredentialsFragment validator, EditText editText, int minLength, int maxLength) {
        this.validator = validator;
        this.editText = editText;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int size = this.editText.getText().toString().length();
        // Both bounds are inclusive. With minLength 4 and maxLength 6, "abc" (length 3) disables
        // submit and "abcd" (length 4) enables it.
        this.validator.setSubmitEnabled(this.minLength <= size && size <= this.maxLength);
        // The submit listener is rebuilt from the current text on every edit, whether or not
        // submit is enabled.
        this.validator.setSubmitListener(this.validator.createSubmitListener(this.editText.getText().toString()));
    }
}
