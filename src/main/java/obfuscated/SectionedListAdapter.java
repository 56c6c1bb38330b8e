/*
 * Base adapter for lists divided into titled sections. sectionTitles sets the section count,
 * rowItems holds each section's rows, and sectionCollapsed hides a section's rows. The constructor
 * leaves these lists unset, so a subclass must fill all three with one entry per section before
 * the adapter is queried. A row click packs the section and row indices into a bundle and passes
 * the item to the listener.
 */
package obfuscated;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

public abstract class SectionedListAdapter<T>
  extends SectionedBaseAdapter
{
  public Context context;
  public boolean expandable;
  public int layoutRes;
  public SectionedListListener<T> listener;
  public List<List<T>> rowItems;
  public List<Boolean> sectionCollapsed;
  public List<String> sectionTitles;
  
  public SectionedListAdapter(int layoutRes, boolean expandable, SectionedListListener<T> listener, Context context)
  {
    this.layoutRes = layoutRes;
    this.expandable = expandable;
    this.listener = listener;
    this.context = context;
  }
  
  public abstract String getLogTag();
  
  @Override
  public int getRowCount(int section)
  {
    // A collapsed section reports zero rows, which hides them while its header stays counted.
    if (sectionCollapsed.get(section).booleanValue()) {
      return 0;
    }
    return rowItems.get(section).size();
  }
  
  @Override
  public int getSectionCount()
  {
    return sectionTitles.size();
  }
  
  @Override
  public boolean isRowSelectable(int section)
  {
    // Every row is selectable, whatever its section.
    return true;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int section, int row, long id)
  {
    Logger2.info(getLogTag(), "onRowItemClick section=" + section + " row=" + row + " clicked");
    // Row indices count within the section, not across the whole list.
    T item = rowItems.get(section).get(row);
    Bundle bundle = new Bundle();
    // The listener receives the indices under the keys "section" and "row".
    bundle.putInt("section", section);
    bundle.putInt("row", row);
    listener.onRowClicked(item, view, bundle);
  }
  
  public static abstract interface SectionedListListener<T>
  {
    public abstract void onRowClicked(T item, View view, Bundle bundle);
    
    public abstract void onSectionClicked(int section);
    
    public abstract void onSectionToggled(int section);
  }
}
