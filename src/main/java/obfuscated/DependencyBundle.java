/*
 * Groups an Android Context with two Clock references in final fields that the constructor sets
 * once.
 */
package obfuscated;

import android.content.Context;

public class DependencyBundle
{
  public final Context context;
  public final Clock primaryStore;
  public final Clock secondaryStore;
  
  public DependencyBundle(Context context, Clock primaryStore, Clock secondaryStore)
  {
    this.context = context;
    this.primaryStore = primaryStore;
    this.secondaryStore = secondaryStore;
  }
}
