/*
 * Shows a list of rows, each with a checkbox image and a label, where exactly the rows whose value
 * matches the selected value appear checked. Values and item labels are parallel lists indexed by
 * position. Recycled row views keep their child views in a ViewHolder tag, so each getView call
 * only rebinds text, image and click handling.
 */
package obfuscated;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class CheckboxListAdapter extends ActionItemAdapter<String> {
    public ArrayList<String> values;
    public String selectedValue;

    /**
     * values and items must be the same length and in the same order, since getView reads both at
     * one position.
     */
    public CheckboxListAdapter(SlidingMenusActivity slidingMenusActivity, ArrayList<String> values, ArrayList<String> items, String selectedValue, int type, OnItemClickListener<String> onItemClickListener) {
        super(slidingMenusActivity, items, type, onItemClickListener);
        this.values = values;
        this.selectedValue = selectedValue;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated only when there is no recycled view; a recycled view brings its
        // holder back through its tag.
        if (view == null) {
            view = GuiUtils.inflateLayout(LayoutInflater.from(this.activity), R.layout.item_image_text_left, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) view.findViewById(R.id.itemImageLeft);
            viewHolder.text = (TextView) view.findViewById(R.id.itemTextLeft);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Resources resources = this.activity.getResources();
        String value = this.values.get(position);
        // The label shown comes from items, while matching and clicks use the raw value at the
        // same position.
        String label = getLabel(this.items.get(position));
        viewHolder.text.setText(label);
        viewHolder.text.setTextColor(resources.getColor(R.color.accountsField));
        // The row matching the selected value is shown checked.
        if (value.equalsIgnoreCase(this.selectedValue)) {
            viewHolder.image.setImageResource(R.drawable.checkbox_checked);
        } else {
            viewHolder.image.setImageResource(R.drawable.checkbox_unchecked);
        }
        if (this.listener != null) {
            // The click passes the row's value, not its label, to the adapter's listener.
            view.setOnClickListener(new ActionClickListener(this, this.activity, value));
        }
        return view;
    }

    public static class ViewHolder {
        public ImageView image;
        public TextView text;

        public ViewHolder() {
        }
    }
}
