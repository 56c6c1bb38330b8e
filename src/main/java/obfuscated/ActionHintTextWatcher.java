package obfuscated;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps an editable field's floating label in step with its text: while the field has text the
 * label shows the hint and, if the field has the focus, the clear image is shown; an empty field
 * clears the label and hides the image.
 */
public class ActionHintTextWatcher implements TextWatcher {

    public final EditText editText;
    public final TextView hintText;
    public final String hint;
    public final View hidableImage;

    public ActionHintTextWatcher(EditText editText, TextView hintText, String hint, View hidableImage) {
        this.editText = editText;
        this.hintText = hintText;
        this.hint = hint;
        this.hidableImage = hidableImage;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean hasText = s != null && s.length() > 0;
        hintText.setText(hasText ? hint : "");
        if (hidableImage != null) {
            hidableImage.setVisibility(hasText && editText.hasFocus() ? View.VISIBLE : View.GONE);
        }
    }
}
