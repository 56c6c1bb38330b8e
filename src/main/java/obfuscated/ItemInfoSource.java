package obfuscated;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

/**
 * Section headers of the operations timeline: the entries of one day form a section, and its
 * header shows that day. The timeline's sticky header decoration reads it.
 */
public class ItemInfoSource implements SectionHeaderHolder<ItemInfoSource.DayHeaderHolder>,
        SectionHeaderAdapter<ItemInfoSource.DayHeaderHolder> {
    public final SlidingMenusActivity activity;
    public final List<TimelineEntry> items;
    // Only the day part of an entry's date counts; trailing time text is ignored when parsing.
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

    public ItemInfoSource(SlidingMenusActivity activity, List<TimelineEntry> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * The day of the entry as yyyyMMdd, e.g. 20240315. An entry whose date cannot be read gets
     * -1, so such entries share one section.
     */
    public long getSectionId(int position) {
        Date day = parseDay(items.get(position).date);
        if (day == null) {
            return -1L;
        }
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(day));
    }

    @Override
    public long getHeaderId(int position) {
        return getSectionId(position);
    }

    @Override
    public DayHeaderHolder onCreateHeaderViewHolder(RecyclerView parent) {
        TextView title = new TextView(parent.getContext());
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DayHeaderHolder(title);
    }

    @Override
    public void onBindHeaderViewHolder(DayHeaderHolder holder, int position) {
        String date = items.get(position).date;
        Date day = parseDay(date);
        // A date that cannot be read is shown as it came.
        holder.title.setText(day == null ? date : DateFormat.getDateInstance(DateFormat.LONG).format(day));
    }

    public final Date parseDay(String date) {
        if (date == null) {
            return null;
        }
        try {
            return dayFormat.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Holds the text view that shows a section's day.
     */
    public static class DayHeaderHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public DayHeaderHolder(TextView title) {
            super(title);
            this.title = title;
        }
    }
}
