/*
 * Full-screen dialog that embeds the bank contacts list. onCreate applies the full-screen style.
 * onCreateView then inflates the layout, hides the keyboard, tints the header with the app's main
 * colour and places a BankContactsFragment, created with true, in the content frame. Tapping the
 * cancel view dismisses the dialog.
 */
package obfuscated;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class PreRegisterContactsDialog extends DialogFragment implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog window is created, for the full-screen
        // theme to apply.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pre_register_contacts, container, false);

        SlidingMenusActivity activity = (SlidingMenusActivity) getActivity();

        // Hide the soft keyboard if a view has focus
        View currentFocus = getActivity().getCurrentFocus();
        // Closes a keyboard left open by the screen underneath; this is skipped when no view has
        // focus.
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        TextView tvHeader = view.findViewById(R.id.PreRegContactsHeader);
        int mainColor = activity.getApplicationManager().getMainColor();
        tvHeader.setTextColor(mainColor);

        view.findViewById(R.id.cancelView).setOnClickListener(this);

        BankContactsFragment bankContactFragment = BankContactsFragment.newInstance(true);
        // Using the child fragment manager ties the contacts fragment to this dialog's lifecycle.
        // replace means a recreated view swaps in a new fragment rather than stacking a second
        // one.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.PreRegContactsContentFl, bankContactFragment);
        ft.commit();

        return view;
    }
}
