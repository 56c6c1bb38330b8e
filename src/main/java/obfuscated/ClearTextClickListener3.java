/*
 * On click, empties the search text field of the operations timeline fragment.
 */
package obfuscated;

import android.view.View;

public class ClearTextClickListener3 implements View.OnClickListener {
    public final OperationsTimelineFragment inputField;

    public ClearTextClickListener3(OperationsTimelineFragment f) {
        this.inputField = f;
    }

    @Override
    public void onClick(View v) {
        this.inputField.searchEditText.setText("");
    }
}
