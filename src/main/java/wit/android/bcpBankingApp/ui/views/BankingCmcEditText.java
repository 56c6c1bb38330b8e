package wit.android.bcpBankingApp.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import obfuscated.CmcInputCallback;

/**
 * The edit text of one digit of the CMC code (the requested password digits): delete pressed on
 * an empty digit tells its callback, which steps back to the previous digit.
 */
public class BankingCmcEditText extends AppCompatEditText {
    public CmcInputCallback cmcInsertedCallback;

    public BankingCmcEditText(Context context) {
        super(context);
    }

    public BankingCmcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCmcInsertedCallback(CmcInputCallback callback) {
        this.cmcInsertedCallback = callback;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && length() == 0 && cmcInsertedCallback != null) {
            cmcInsertedCallback.onDeleteOnEmpty();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
