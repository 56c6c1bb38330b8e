package obfuscated;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Base of the sectioned lists shown in a {@link wit.android.bcpBankingApp.ui.views.HeaderListView}:
 * every section is one header row (group view) followed by its rows (child views), flattened
 * into a single list. Adapter positions are mapped back to (section, row); a header has row -1.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /** While true, the subclasses do not toggle sections (a refresh is running). */
    public boolean loading;

    public abstract int getSectionCount();

    public abstract int getRowCount(int section);

    public abstract View getGroupView(int section, View convertView, ViewGroup parent);

    public abstract View getChildView(int section, int row, View convertView, ViewGroup parent);

    /** Number of row view types made by getChildView. */
    public int getGroupTypeCount() {
        return 1;
    }

    /** View type of a row, below getGroupTypeCount(). */
    public int getChildType(int section, int row) {
        return 0;
    }

    public boolean isRowSelectable(int section) {
        return true;
    }

    /** Called with the section and row of a tapped row (headers are not passed on). */
    public void onItemClick(AdapterView<?> parent, View view, int section, int row, long id) {
    }

    @Override
    public int getCount() {
        int count = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            count += 1 + getRowCount(i);
        }
        return count;
    }

    public int getSectionForPosition(int position) {
        int start = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            int end = start + 1 + getRowCount(i);
            if (position < end) {
                return i;
            }
            start = end;
        }
        return sections - 1;
    }

    /** Row inside its section, or -1 for the section header. */
    public int getRowForPosition(int position) {
        int start = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            int end = start + 1 + getRowCount(i);
            if (position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    public boolean isHeaderPosition(int position) {
        return getRowForPosition(position) < 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return getGroupTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return getGroupTypeCount();
        }
        return getChildType(getSectionForPosition(position), getRowForPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isHeaderPosition(position)) {
            return getGroupView(section, convertView, parent);
        }
        return getChildView(section, getRowForPosition(position), convertView, parent);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isHeaderPosition(position) && isRowSelectable(getSectionForPosition(position));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List header views (added with addHeaderView) come before the adapter's positions.
        if (parent instanceof ListView) {
            position -= ((ListView) parent).getHeaderViewsCount();
        }
        if (position < 0 || position >= getCount() || isHeaderPosition(position)) {
            return;
        }
        onItemClick(parent, view, getSectionForPosition(position), getRowForPosition(position), id);
    }
}
