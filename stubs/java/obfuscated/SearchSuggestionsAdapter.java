// Stand-in for appcompat's SuggestionsAdapter, as CursorFilter casts its client to it.
package obfuscated;

import android.content.Context;
import android.database.Cursor;

/**
 * Adapter of search suggestions; conversion to text and cursor changes are the cursor adapter's.
 */
public abstract class SearchSuggestionsAdapter extends BaseCursorAdapter {
    public SearchSuggestionsAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    /**
     * Cursor of the suggestions for constraint; runs on the filter's background thread.
     */
    public Cursor runQuery(CharSequence constraint) {
        return runQueryOnBackgroundThread(constraint);
    }
}
