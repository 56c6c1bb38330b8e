/*
 * Feeds a string array to a list view and marks each row checked when the dialog parameters'
 * checked-item flags say so.
 */
package obfuscated;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;


public class CheckedListAdapter extends ArrayAdapter<CharSequence> {
    public final AlertController.AlertParams builder;
    public final AlertController.RecycleListView listView;

    public CheckedListAdapter(AlertController.AlertParams builder, Context context, int resource, int textViewResourceId, CharSequence[] objects, AlertController.RecycleListView listView) {
        super(context, resource, textViewResourceId, objects);

        this.builder = builder;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A null flag array means no rows are marked. When the array is not null it needs at least
        // position + 1 entries. Rows are only ever set checked here, never cleared.
        if (builder.mCheckedItems != null && builder.mCheckedItems[position]) {
            listView.setItemChecked(position, true);
        }
        return view;
    }
}
