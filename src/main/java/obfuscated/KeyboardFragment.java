package obfuscated;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import androidx.fragment.app.Fragment;

import pt.millennium.corpApp.R;

/**
 * The PIN keypad of the login screen (a child of BalanceErrorFragment in keyboardFl). Each digit hands the
 * digits entered so far to the parent screen as "enteredPin"; a full PIN starts over. The recovery key sends
 * "resetPin" and the fingerprint key "onFingerPrintClick".
 */
public class KeyboardFragment extends Fragment implements View.OnClickListener {
    private static final String DELETE = "\u232B";
    private final StringBuilder digits = new StringBuilder();
    private int pinLength;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pinLength = getResources().getInteger(R.integer.pinSize);
        GridLayout keypad = new GridLayout(getContext());
        keypad.setColumnCount(3);
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9",
                getString(R.string.pinDefinitionAlertRecoveryTitle), "0", DELETE, getString(R.string.sign_in)};
        for (String key : keys) {
            Button button = new Button(getContext());
            button.setText(key);
            button.setTag(key);
            button.setOnClickListener(this);
            // three columns of equal width, so that a long label wraps instead of pushing a column off the screen
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            keypad.addView(button, params);
        }
        return keypad;
    }

    @Override
    public void onClick(View view) {
        String key = (String) view.getTag();
        Bundle data = new Bundle();
        if (key.length() == 1 && Character.isDigit(key.charAt(0))) {
            digits.append(key);
            data.putString("enteredPin", digits.toString());
            if (digits.length() >= pinLength) {
                digits.setLength(0);
            }
        } else if (DELETE.equals(key)) {
            if (digits.length() > 0) {
                digits.setLength(digits.length() - 1);
            }
            data.putString("enteredPin", digits.toString());
        } else if (key.equals(getString(R.string.sign_in))) {
            data.putBoolean("onFingerPrintClick", true);
        } else {
            data.putBoolean("resetPin", true);
        }
        if (getParentFragment() instanceof BaseDataFragment) {
            ((BaseDataFragment) getParentFragment()).onFragmentDataReceived(data);
        }
    }

    /** Clears the digits entered so far. */
    public void reset() {
        digits.setLength(0);
    }
}
