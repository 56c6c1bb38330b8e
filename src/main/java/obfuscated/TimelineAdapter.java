/*
 * Feeds a RecyclerView with timeline entries, one row per entry, showing account, amount,
 * currency, a localized status and a description. Each bind compares the entry with the one before
 * it to decide whether to repeat the account name and thumbnail, so the list order drives
 * grouping. The status map, text colour, date format and image loader are built once in the
 * constructor and shared by every bind.
 */
package obfuscated;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class TimelineAdapter extends RecyclerView.Adapter {

    /**
     * Read by index on every bind, including the previous index, so it must not change size
     * without notifying the adapter.
     */
    public List<TimelineEntry> items;
    public SlidingMenusActivity activity;
    public ImageLoader2 imageLoader;
    public SimpleDateFormat dateFormat;
    public int textColor;

    /**
     * Maps raw status codes to localized labels; a code with no entry gives a null lookup in
     * onBindViewHolder.
     */
    public Map<String, String> statusLabels;

    @SuppressLint("SimpleDateFormat")
    public TimelineAdapter(SlidingMenusActivity activity, List<TimelineEntry> items) {
        this.activity = activity;
        this.items = items;

        statusLabels = new LinkedHashMap<String, String>();
        statusLabels.put("Executed", this.activity.getString(R.string.operationStatusExecuted));
        statusLabels.put("Cancelled", this.activity.getString(R.string.operationStatusCancelled));
        statusLabels.put("Expired", this.activity.getString(R.string.operationStatusExpired));
        statusLabels.put("Failed", this.activity.getString(R.string.operationStatusFailed));
        statusLabels.put("WaitingProcessing", this.activity.getString(R.string.operationStatusWaitingProcessing));

        // Read once here, so a colour change made later is not seen by rows bound afterwards.
        textColor = activity.getApplicationManager().getMainColor();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        imageLoader = new ImageLoader2();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an entry's id changes whenever rows before it are
        // inserted or removed.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.item_timeline, parent, false);
        return new TimelineViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Safe only because onCreateViewHolder creates no other holder type.
        TimelineViewHolder timelineViewHolder = (TimelineViewHolder) viewHolder;
        TimelineEntry item = items.get(position);

        if(item != null){
            if (item.account != null) {
                String name = StringUtils.objectToString((Object) AppUtils.getAccountDisplayName(item.account));
                timelineViewHolder.accountName.setText(name);
                timelineViewHolder.accountName.setTextColor(textColor);

                // Only rows after the first can be grouped with a predecessor.
                if (position > 0) {
                    TimelineEntry previousItem = items.get(position - 1);
                    try {
                        Date currentDate = dateFormat.parse(item.date);
                        Date previousDate = dateFormat.parse(previousItem.date);
                        // Parsing then formatting turns each date into a canonical yyyy-MM-dd
                        // string, so zero padding or trailing text after the day does not break
                        // the comparison.
                        String currentDateString = dateFormat.format(currentDate);
                        String previousDateString = dateFormat.format(previousDate);

                        // Same account as the row above: the name is hidden and only the thumbnail
                        // is shown. Every branch sets both views because recycled holders keep
                        // whatever visibility the last bind left.
                        if(item.getAccountKey().equals(previousItem.getAccountKey())){
                            timelineViewHolder.accountName.setVisibility(View.GONE);
                            bindThumbnail(item, timelineViewHolder);
                        }
                        else if (currentDateString.equals(previousDateString)) {
                            timelineViewHolder.accountName.setVisibility(View.VISIBLE);
                            timelineViewHolder.thumbnail.setVisibility(View.GONE);
                        }
                        else{
                            timelineViewHolder.accountName.setVisibility(View.VISIBLE);
                            timelineViewHolder.thumbnail.setVisibility(View.VISIBLE);
                            bindThumbnail(item, timelineViewHolder);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        timelineViewHolder.accountName.setVisibility(View.VISIBLE);
                        bindThumbnail(item, timelineViewHolder);
                    }
                }
                else {
                    timelineViewHolder.accountName.setVisibility(View.VISIBLE);
                    bindThumbnail(item, timelineViewHolder);
                }
            }
            else {
                timelineViewHolder.accountName.setVisibility(View.GONE);
                timelineViewHolder.thumbnail.setVisibility(View.GONE);
            }
            // These fields are set for every non-null entry, whichever grouping branch ran above.
            timelineViewHolder.amount.setText(StringUtils.objectToString(item.amount));
            timelineViewHolder.currency.setText(item.currency);
            timelineViewHolder.stateLabel.setText(statusLabels.get(item.status));
            timelineViewHolder.description.setText(item.description);
        }
    }

    public class TimelineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView thumbnail;
        public TextView accountName;
        public TextView amount;
        public TextView currency;
        public TextView stateLabel;
        public TextView description;

        public TimelineViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView)itemView.findViewById(R.id.timelineAccountThumbnail);
            accountName= (TextView)itemView.findViewById(R.id.timelineAccountName);
            amount = (TextView)itemView.findViewById(R.id.timelineAmount);
            currency = (TextView)itemView.findViewById(R.id.timelineCurrency);
            stateLabel= (TextView) itemView.findViewById(R.id.stateTV);
            description = (TextView)itemView.findViewById(R.id.timelineDescription);
            itemView.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {
        }
    }

    // Builds a minimal account holding only type and image key, then loads its thumbnail.
    public final void bindThumbnail(TimelineEntry item, TimelineViewHolder holder) {
        // Only the type and image path are copied; every other constructor argument is null.
        Account account = new Account(
                null, null, null, null, null,
                null, item.account.getType(), null, null, null, null,
                null, null, null, null,
                null, null, null, item.account.getImagePath(), null,
                null, null);
        imageLoader.loadThumbnail(activity, holder.thumbnail, account);
        // Made visible after the load call, which undoes the GONE set on a recycled holder by the
        // same-day branch.
        holder.thumbnail.setVisibility(View.VISIBLE);
    }
}
