/*
 * Binds a list of FieldValue records to a RecyclerView, where each record's "Type" entry selects
 * the row kind: "Divider" inflates the divider layout and any other value inflates a title, value
 * and status row. getItemViewType decides the type, onCreateViewHolder picks the layout from it,
 * and onBindViewHolder fills text only for ordinary rows.
 */
package obfuscated;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pt.millennium.corpApp.R;

public class DetailRowAdapter extends RecyclerView.Adapter {
    public List<FieldValue> items;
    /**
     * View type ids: 0 for data rows and 1 for dividers. The two must differ, because layout
     * choice and binding both compare against rowType.
     */
    public int rowType = 0;
    public int dividerType = 1;

    public class DetailViewHolder extends RecyclerView.ViewHolder {
        public TextView statusText;
        public TextView titleText;
        public TextView valueText;

        public DetailViewHolder(View view) {
            super(view);
            // For divider rows these fields are looked up but never read during binding.
            this.statusText = (TextView) view.findViewById(R.id.txtStatus);
            this.titleText = (TextView) view.findViewById(R.id.txtTitle);
            this.valueText = (TextView) view.findViewById(R.id.txtValue);
        }
    }

    public DetailRowAdapter(List<FieldValue> list) {
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DetailViewHolder detailViewHolder = (DetailViewHolder) viewHolder;
        if (getItemViewType(position) == this.rowType) {
            FieldValue fieldValue = this.items.get(position);
            detailViewHolder.titleText.setText(fieldValue.getTitle());
            detailViewHolder.valueText.setText(fieldValue.getValue());
            // The "Status" value is cast to String, so it must be a String or absent.
            detailViewHolder.statusText.setText((String) fieldValue.fields.get("Status"));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every item needs a non-null "Type" entry because equals is called on it; for example,
        // "Divider" gives 1 and "Row" gives 0.
        return this.items.get(position).fields.get("Type").equals("Divider") ? this.dividerType : this.rowType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DetailViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(viewType == this.rowType ? R.layout.item_generic_confirm_detail_row : R.layout.item_generic_divider_row, viewGroup, false));
    }
}
