/*
 * Click handler bound to one EditText: it empties that field's text, then passes the click on to
 * the parent listener, which was given the activity.
 */
package obfuscated;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

public class ClearTextClickListener2 extends ActivityClickListener {
    public EditText editText;

    public ClearTextClickListener2(Activity activity, EditText editText) {
        super(activity);
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        this.editText.setText("");
        super.onClick(v);
    }
}
