/*
 * OK action for a PIN-change dialog: empties any typed PIN in the owning fragment's input, then
 * sets the fragment's state to 0.
 */
package obfuscated;

import android.os.Bundle;
import android.view.View;

public class DialogOkListener implements DialogActionListener {
    public final DefinePinFragment.ChangeLocalPinTask owner;

    public DialogOkListener(DefinePinFragment.ChangeLocalPinTask owner) {
        this.owner = owner;
    }

	@Override
	public void bindView(Bundle bundle, View view)
	{
		if (owner.fragment.pinInput.getText().toString().length() > 0) {
			owner.fragment.pinInput.setText("");
		}
		owner.fragment.setState(0);
	}
}
