package obfuscated;

import android.widget.EditText;

/**
 * Told by a password digit field when delete is pressed while it is empty: the previous digit
 * field is cleared and takes the focus, so the user can step back through the digits.
 */
public class CmcInputCallback {
    public final EditText field;
    public final int index;
    public final EditText prevField;

    public CmcInputCallback(EditText field, int index, EditText prevField) {
        this.field = field;
        this.index = index;
        this.prevField = prevField;
    }

    public void onDeleteOnEmpty() {
        if (prevField != null) {
            prevField.setText("");
            prevField.requestFocus();
        }
    }
}
