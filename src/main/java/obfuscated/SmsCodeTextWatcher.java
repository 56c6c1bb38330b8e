package obfuscated;

import android.text.Editable;
import android.view.View;

/**
 * Enables the continue button of the registration's SMS code step only while a code is typed.
 */
public class SmsCodeTextWatcher extends SimpleTextWatcher {
    public final PreRegisterFragment fragment;
    public final View continueButton;

    public SmsCodeTextWatcher(PreRegisterFragment fragment, View continueButton) {
        this.fragment = fragment;
        this.continueButton = continueButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
        continueButton.setEnabled(s != null && s.length() != 0);
    }
}
