/*
 * Binds each cursor row to a checked text item in a dialog's multi-choice list, taking the label
 * and the checked state from columns named by the dialog parameters.
 */
package obfuscated;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;


/** Adapter used to show a simple list of items with checkbox. */
public class CheckedListCursorAdapter extends CursorAdapter {

    public final AlertController.AlertParams builder;

    public final int checkedColumn;

    public final int textColumn;

    public final AlertController.RecycleListView listView;

    public final AlertController dialogController;

    public CheckedListCursorAdapter(AlertController.AlertParams builder, Context context, Cursor cursor, boolean autoRequery, AlertController.RecycleListView listView, AlertController dialogController) {
        super(context, cursor, autoRequery);
        this.builder = builder;
        this.listView = listView;
        this.dialogController = dialogController;
        Cursor c = getCursor();
        // Column indexes are resolved once here; getColumnIndexOrThrow throws
        // IllegalArgumentException if either named column is missing, so the cursor must be
        // non-null and have both columns.
        textColumn = c.getColumnIndexOrThrow(builder.mLabelColumn);
        checkedColumn = c.getColumnIndexOrThrow(builder.mIsCheckedColumn);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((CheckedTextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(textColumn));
        // Only a stored value of 1 checks the row; 0 or any other value unchecks it.
        listView.setItemChecked(cursor.getPosition(), cursor.getInt(checkedColumn) == 1);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing false applies the parent's layout params but leaves attaching the view to the
        // list.
        return builder.mInflater.inflate(dialogController.mMultiChoiceItemLayout, parent, false);
    }
}
