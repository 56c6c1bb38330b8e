package wit.android.bcpBankingApp.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view, used in layouts and created in code for the detail, section and dialog
 * texts.
 */
public class BankingTextView extends AppCompatTextView {

    public BankingTextView(Context context) {
        super(context);
    }

    public BankingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
