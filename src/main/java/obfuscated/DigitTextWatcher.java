package obfuscated;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Watches one password digit field: a typed digit moves the focus to the next digit field, and the
 * callback learns whether every digit field is now filled; an emptied field is reported as such.
 */
public class DigitTextWatcher extends SimpleTextWatcher {
    public final InputCallback callback;
    public final int childCount;
    public final TableRow row;
    public final int index;
    public final EditText nextField;
    public final EditText field;

    public DigitTextWatcher(InputCallback callback, int childCount, TableRow row, int index, EditText nextField,
            EditText field) {
        this.callback = callback;
        this.childCount = childCount;
        this.row = row;
        this.index = index;
        this.nextField = nextField;
        this.field = field;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null || s.length() == 0) {
            callback.onEmptyField();
            return;
        }
        if (nextField != null) {
            nextField.requestFocus();
        }
        // Digit fields sit at every second child, with space views in between.
        boolean allFilled = true;
        for (int i = 0; i < childCount; i += 2) {
            if (((TextView) row.getChildAt(i)).length() == 0) {
                allFilled = false;
                break;
            }
        }
        callback.dependentCallback(allFilled);
    }
}
