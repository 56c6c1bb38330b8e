package wit.android.bcpBankingApp.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button, used in layouts (e.g. the centre button of the standing order form).
 */
public class BankingButton extends AppCompatButton {

    public BankingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
