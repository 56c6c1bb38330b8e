package obfuscated;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import pt.millennium.corpApp.R;

/**
 * The bank's contacts: its phone line (a tap opens the dialer) and e-mail address (a tap opens an
 * e-mail app). Shown in the public area (a panel of the PIN and registration screens) and in the
 * logged-in area, where it also offers a contact request to the bank (ContactRequestFragment).
 */
public class BankContactsFragment extends BaseDataFragment {
    /** Without arguments (the public header's panel) the fragment is in the public area. */
    public boolean publicArea = true;

    public static BankContactsFragment newInstance(boolean publicArea) {
        BankContactsFragment fragment = new BankContactsFragment();
        Bundle args = new Bundle();
        args.putBoolean("publicArea", publicArea);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void restoreArguments(Bundle args) {
        super.restoreArguments(args);
        if (args != null && args.containsKey("publicArea")) {
            publicArea = args.getBoolean("publicArea");
        }
    }

    @Override
    public boolean shouldGetData(View rootView) {
        TextView phoneView = (TextView) rootView.findViewById(R.id.BankContactsPhone);
        TextView emailView = (TextView) rootView.findViewById(R.id.BankContactsEmail);
        View requestView = rootView.findViewById(R.id.BankContactsRequestContact);
        phoneView.setText(R.string.bankContactsPhoneNumber);
        emailView.setText(R.string.bankContactsEmailAddress);
        phoneView.setOnClickListener(this);
        emailView.setOnClickListener(this);
        // A contact request needs a session, so it is offered only in the logged-in area.
        if (publicArea) {
            requestView.setVisibility(View.GONE);
        } else {
            requestView.setOnClickListener(this);
        }
        return false;
    }

    @Override
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.BankContactsPhone) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + getString(R.string.bankContactsPhoneNumber)));
            startActivity(intent);
        } else if (id == R.id.BankContactsEmail) {
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", getString(R.string.bankContactsEmailAddress), null));
            startActivity(Intent.createChooser(intent, getString(R.string.sendEmail)));
        } else if (id == R.id.BankContactsRequestContact) {
            getSlidingActivity().getFragmentNavigator().addContentFragment(new ContactRequestFragment(), true);
        }
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.bank_contacts);
    }

    @Override
    public boolean hasSavedData(Bundle bundle) {
        return false;
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
    }

    @Override
    public void saveState(Bundle bundle) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_bank_contacts;
    }

    @Override
    public String getFragmentTag() {
        return "BankContactsFragment";
    }
}
