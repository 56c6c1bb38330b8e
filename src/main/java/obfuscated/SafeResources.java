/*
 * Resources subclass whose isLegacyMode always returns false; it has a protected constructor.
 */
package obfuscated;

import android.content.res.Resources;

public class SafeResources
  extends Resources
{
  public static boolean isLegacyMode()
  {
    return false;
  }
  
  protected SafeResources()
  {
    super(null);
  }
}
