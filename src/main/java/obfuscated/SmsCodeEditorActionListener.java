/*
 * Handles keyboard actions on the SMS code field. When the continue button is enabled and the
 * action is Done, Next or Go, it calls PreRegisterFragment.retryPasswordPositions on the fragment
 * it was given.
 */
package obfuscated;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Editor action listener of the SMS code field of {@link PreRegisterFragment}.
 */
public class SmsCodeEditorActionListener implements TextView.OnEditorActionListener {
	public final PreRegisterFragment presenter;
	public final View continueButton;

	public SmsCodeEditorActionListener(PreRegisterFragment presenter, View continueButton) {
		this.presenter = presenter;
		this.continueButton = continueButton;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		Logger2.debug("PreRegisterFragment", "setEnterSMSCodeUI-smsCodeView-onEditorAction actionId=%s event=%s", actionId,event);

		// Editor actions are ignored while the continue button is disabled.
		if (!continueButton.isEnabled()) {
			Logger2.debug("PreRegisterFragment", "setEnterSMSCodeUI-smsCodeView-onEditorAction continue button not enabled");
			// A disabled button blocks the keyboard path too, so the step can't start before the
			// button allows it.
			return false;
		}
		// Only the bits inside IME_MASK_ACTION are kept, so just the action code is compared.
		int result = actionId & EditorInfo.IME_MASK_ACTION;
		if (result == EditorInfo.IME_ACTION_DONE || result == EditorInfo.IME_ACTION_NEXT || result == EditorInfo.IME_ACTION_GO) {
			Logger2.debug("PreRegisterFragment", "setEnterSMSCodeUI-usernameView-onEditorAction result=%s calling doRegistration()", result);
			PreRegisterFragment.retryPasswordPositions(presenter);

		} else {
			Logger2.debug("PreRegisterFragment", "setEnterSMSCodeUI-smsCodeView-onEditorAction unknown result=%s", result);
		}

		// Every branch returns false, leaving the event unconsumed so the system's default
		// handling of the action still runs.
		return false;
	}


}
