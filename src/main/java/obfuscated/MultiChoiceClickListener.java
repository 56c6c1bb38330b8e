/*
 * Handles item clicks in a multi-choice dialog list. It copies the list view's checked state for
 * the clicked position into the params' checked-items array. It then reports the dialog, the
 * position and the new state to the checkbox listener.
 */
package obfuscated;

import android.view.View;
import android.widget.AdapterView;


public class MultiChoiceClickListener implements AdapterView.OnItemClickListener {
    public final AlertController.AlertParams builder;
    public final AlertController.RecycleListView listView;
    public final AlertController controller;

    public MultiChoiceClickListener(AlertController.AlertParams params, AlertController.RecycleListView listView, AlertController controller) {
        this.builder = params;
        this.listView = listView;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.builder.mCheckedItems != null) {
            // The array is indexed by list position, so it must be at least as long as the list;
            // the copy is skipped when the array is null.
            this.builder.mCheckedItems[position] = this.listView.isItemChecked(position);
        }

        // The listener is called without a null check, so mOnCheckboxClickListener must be set
        // before any click arrives.
        this.builder.mOnCheckboxClickListener.onClick(this.controller.mDialog, position, this.listView.isItemChecked(position));
    }
}
