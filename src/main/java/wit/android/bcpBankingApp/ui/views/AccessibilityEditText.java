package wit.android.bcpBankingApp.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's edit text, created in code for the contact selector's input.
 */
public class AccessibilityEditText extends AppCompatEditText {

    public AccessibilityEditText(Context context) {
        super(context);
    }

    public AccessibilityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
