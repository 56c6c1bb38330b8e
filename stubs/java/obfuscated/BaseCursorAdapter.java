// Stand-in for cursoradapter's CursorAdapter as CursorFilter calls it (field cursor); it extends the served class.
package obfuscated;

import android.content.Context;
import android.database.Cursor;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Adapter over a cursor; cursor is always the one the adapter currently shows.
 */
public abstract class BaseCursorAdapter extends CursorAdapter implements CursorFilter.CursorFilterClient {
    public Cursor cursor;

    public BaseCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.cursor = c;
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = super.swapCursor(newCursor);
        this.cursor = newCursor;
        return old;
    }
}
