/*
 * Item selection listener for a spinner popup; when a real item is chosen it makes the owner's
 * drop-down list show its selection highlight again.
 */
package obfuscated;

import android.view.View;
import android.widget.AdapterView;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    /**
     * The popup whose drop-down list is updated on selection
     */
    public final SpinnerPopupOwner owner;

    /**
     * Constructor
     */
    public SpinnerSelectionListener(SpinnerPopupOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // -1 is AdapterView's invalid position, so only an actual selection unhides it.
        if (position != -1) {
            DropDownListView popupCallback = owner.dropDownList;
            // Nothing happens while the owner has no drop-down list.
            if (popupCallback != null) {
                popupCallback.setListSelectionHidden(false);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
