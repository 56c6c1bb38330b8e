/*
 * Feeds a ListView from a list of payload values through ArrayAdapter. The base class handles the
 * item count and item lookup, while getView fills each row. Rows the list view hands back for
 * reuse are filled again instead of being inflated.
 */
package sibs.intra.sw.mbwaysdk.implementation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import sibs.intra.sw.mbwaysdk.model.PayloadValueData;

/**
 * Rows of the strong-authentication popup: each payload value as its label over its value, in the
 * list's order.
 */
public class PayloadValuesAdapter extends ArrayAdapter<PayloadValueData> {

    public PayloadValuesAdapter(Context context, List<PayloadValueData> values) {
        // The platform two-line layout and text1 are passed to the base class, but getView below
        // never defers to it and fills both lines itself.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, values);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Only a fresh row is inflated, since a recycled row already has this layout; attachToRoot
        // is false so the list view can attach the row itself.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Both text views are set on every call, because a recycled row still shows the previous
        // item's name and value.
        PayloadValueData item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.name);
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.value);
        return row;
    }
}
