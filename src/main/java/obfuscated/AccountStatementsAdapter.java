/*
 * Shows account statements as list rows, reusing each inflated row through a ViewHolder kept in
 * its tag. For every row it drops empty and integer-parsable words from the title and title-cases
 * the rest. It also reformats the creation date as dd/MM/yyyy, or shows the raw text when that
 * fails.
 */
package obfuscated;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.util.List;

import pt.millennium.corpApp.R;

import wit.android.bcpBankingApp.ui.activities.SlidingMenusActivity;

public class AccountStatementsAdapter extends BaseAdapter {

    /**
     * Holds the row's two text views so a recycled row is filled without calling findViewById
     * again.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView date;

        public ViewHolder(View parent) {
            this.title = parent.findViewById(R.id.txtTitle);
            this.date = parent.findViewById(R.id.txtDate);
        }
    }

    public SlidingMenusActivity activity;
    public List<Statement> items;

    public AccountStatementsAdapter(SlidingMenusActivity activity, List<Statement> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position; the fragment's click handler reads items by position, not
        // by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be reused, so one is inflated and its holder is
        // stored as the tag that the else branch reads back.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.activity);
            convertView = GuiUtils.inflateLayout(inflater, R.layout.item_account_statement, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Get statement
        Statement statement = this.items.get(position);
        // Get statement title, keeping only its non-numeric words
        String title = statement.getTitle();
        // Splits on single spaces, so runs of spaces yield empty pieces that are skipped. For
        // example "SUMMARY  STATEMENT 0042" gives "SUMMARY", "", "STATEMENT", "0042"; "0042"
        // parses and is dropped, leaving "SUMMARY STATEMENT". Words such as "12a", or digits
        // beyond int range, fail parseInt and are kept.
        String[] separatedTitle = title.split(" ");
        // Null means no word is kept yet, so the first kept word gets no leading space.
        title = null;
        for (String s : separatedTitle) {
            if (!s.isEmpty()) {
                boolean isNumber = false;
                try {
                    Integer.parseInt(s);
                    isNumber = true;
                } catch (NumberFormatException e) {
                }
                if (!isNumber) {
                    if (title == null) {
                        title = s;
                    }
                    else {
                        title += " " + s;
                    }
                }
            }
        }
        // Stays null when every piece was empty or numeric; the row then shows an empty title.
        if (title != null) {
            title = StringUtils.toTitleCase(title.toLowerCase());
        }
        else {
            title = "";
        }
        // Get statement date
        String date = statement.getCreationDate();
        // An empty date is shown unchanged; any parse or format exception is logged and the
        // original string is shown.
        if (date.length() > 0) {
            try {
                date = StringUtils.formatDate(StringUtils.parseDateTime(date), "dd/MM/yyyy");
            } catch (Exception e) {
                Logger2.aTag("AccountStatementsAdapter", "getView -> Could not parse statement creation date", e);
                date = statement.getCreationDate();
            }
        }
        // Set values
        GuiUtils.setTextView(holder.title, title);
        holder.date.setText(date);
        return convertView;
    }

}
