package obfuscated;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Rows of the contact (beneficiary) selector that GuiUtils.addContactSelectorLogic opens under a
 * form field: one row per beneficiary, showing its name.
 */
public class ContactAdapter extends BaseAdapter {

    /** Told which beneficiary the user picked in the selector. */
    public interface ContactClickListener {
        void onContactSelected(Beneficiary contact);
    }

    /** A ContactClickListener that takes the picked beneficiary as a contact click. */
    public interface ContactPickerListener extends ContactClickListener {
        void onContactClick(Beneficiary contact);

        @Override
        default void onContactSelected(Beneficiary contact) {
            onContactClick(contact);
        }
    }

    public final SlidingMenusActivity activity;
    public final List<Beneficiary> contacts;
    public final ContactClickListener listener;

    public ContactAdapter(SlidingMenusActivity activity, List<Beneficiary> contacts, ContactClickListener listener) {
        this.activity = activity;
        this.contacts = contacts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(StringUtils.objectToString(contacts.get(position).getBeneficiaryName()));
        return convertView;
    }
}
