/*
 * Android Filter that delegates to its client, which must be both a SearchSuggestionsAdapter and a
 * BaseCursorAdapter or the casts fail. performFiltering runs runQuery on the filter's worker
 * thread. publishResults then hands the new cursor to changeCursor on the UI thread.
 */
package obfuscated;

import android.database.Cursor;
import android.widget.Filter;

public class CursorFilter
  extends Filter
{
  public CursorFilterClient client;
  
  public CursorFilter(CursorFilterClient client)
  {
    this.client = client;
  }
  
  @Override
  public CharSequence convertResultToString(Object result)
  {
    return ((SearchSuggestionsAdapter)client).convertToString((Cursor)result);
  }
  
  @Override
  public Filter.FilterResults performFiltering(CharSequence constraint)
  {
    Cursor cursor = ((SearchSuggestionsAdapter)client).runQuery(constraint);
    Filter.FilterResults results = new Filter.FilterResults();
    // A null cursor is reported as zero results with null values.
    if (cursor != null)
    {
      results.count = cursor.getCount();
      results.values = cursor;
    }
    else
    {
      results.count = 0;
      results.values = null;
    }
    return results;
  }
  
  @Override
  public void publishResults(CharSequence constraint, Filter.FilterResults results)
  {
    Cursor currentCursor = ((BaseCursorAdapter)client).cursor;
    Object values = results.values;
    // Null results keep the current cursor, and the same cursor is never passed back to
    // changeCursor.
    if ((values != null) && (values != currentCursor)) {
      ((SearchSuggestionsAdapter)client).changeCursor((Cursor)values);
    }
  }
  
  public abstract interface CursorFilterClient {}
}
