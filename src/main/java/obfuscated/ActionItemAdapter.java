package obfuscated;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * List adapter of the bottom pickers: one text row per item, a tap hands the item to the listener.
 * Items are plain strings or Pairs whose second element is the label.
 */
public class ActionItemAdapter<T> extends BaseAdapter {
    public final SlidingMenusActivity activity;
    public final List<T> items;
    /** Row style picked by the caller (0 plain list, others the pickers' variants). */
    public final int type;
    public final OnItemClickListener<T> listener;

    /** Receives the tapped row and its item. */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, Object item);
    }

    public ActionItemAdapter(SlidingMenusActivity activity, List<T> items, int type, OnItemClickListener<T> listener) {
        this.activity = activity;
        this.items = items;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The text shown for an item: the second element of a Pair, else its string form. */
    public String getLabel(T item) {
        if (item instanceof Pair) {
            return String.valueOf(((Pair) item).second);
        }
        return String.valueOf(item);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_image_text_left, parent, false);
            ((ImageView) view.findViewById(R.id.itemImageLeft)).setVisibility(View.GONE);
        }
        T item = items.get(position);
        ((TextView) view.findViewById(R.id.itemTextLeft)).setText(getLabel(item));
        if (listener != null) {
            view.setOnClickListener(new ActionClickListener(this, activity, item));
        }
        return view;
    }
}
