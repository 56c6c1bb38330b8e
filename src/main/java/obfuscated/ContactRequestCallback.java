/*
 * Item-click listener for the contact request screen. It reads the clicked item's Pair, stores its
 * second value on the fragment as selectedPeriod, refreshes the fragment's label and confirm
 * button, then hides and collapses the two views it was built with.
 */
package obfuscated;

import android.util.Pair;
import android.view.View;

public class ContactRequestCallback implements ActionItemAdapter.OnItemClickListener {
    public final ContactRequestFragment fragment;
    public final View view;
    public final View view2;

    public ContactRequestCallback(ContactRequestFragment contactRequestFragment, View view, View view2) {
        this.fragment = contactRequestFragment;
        this.view = view;
        this.view2 = view2;
    }

    @Override
    public void onItemClick(View view, Object obj) {
        // The item object must be a Pair whose second element is a String, or these casts throw
        // ClassCastException.
        Pair pair = (Pair) obj;
        GeneralUtils.logDebugBuilder(new StringBuilder().append(pair.first).append(":"), (String) pair.second, "ContactRequestFragment");
        ContactRequestFragment contactRequestFragment = this.fragment;
        contactRequestFragment.selectedPeriod = (String) pair.second;
        contactRequestFragment.updatePeriodLabel();
        this.fragment.bindConfirmButton();
        ViewAnimations.hideAndCollapse(this.view, this.view2);
    }
}
