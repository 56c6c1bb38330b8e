/*
 * Static helpers that forward to Activity methods. recreateCompat calls recreate directly on SDK
 * 28 and later; on older versions it first tries RecreateHelper.tryRecreate and calls recreate
 * only when that returns false. requestPermissionsCompat checks every permission name, notifies an
 * activity that implements PermissionRequestCallback, and then makes the system request.
 * startIntentSenderForResultCompat lets any throwable from the call, including checked ones,
 * escape without being declared.
 */
package obfuscated;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Arrays;

public class ActivityCompat extends CompatBase
{
  public static void finishAffinityCompat(Activity activity)
  {
    activity.finishAffinity();
  }
  
  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown)
    throws T
  {
    // The cast to T is unchecked and erased, so the original throwable propagates unchanged; the
    // RuntimeException return type only lets callers write "throw rethrowUnchecked(...)" so the
    // compiler treats the path as ending.
    throw (T) thrown;
  }
  
  public static boolean shouldShowRequestPermissionRationaleCompat(Activity activity, String permission)
  {
    return activity.shouldShowRequestPermissionRationale(permission);
  }
  
  public static void startActivityForResultCompat(Activity activity, Intent intent, int requestCode, Bundle options)
  {
    activity.startActivityForResult(intent, requestCode, options);
  }
  
  public static void recreateCompat(Activity activity)
  {
    if (Build.VERSION.SDK_INT >= 28)
    {
      activity.recreate();
      return;
    }
    // A false return means the helper did not handle it, so the plain recreate runs as a fallback.
    if (!RecreateHelper.tryRecreate(activity)) {
      activity.recreate();
    }
  }
  
  public static void requestPermissionsCompat(Activity activity, String[] permissions, int requestCode)
  {
    for (String permission : permissions)
    {
      // TextUtils.isEmpty is true for both null and "", so one such entry aborts before the
      // callback or the request happen.
      if (TextUtils.isEmpty(permission)) {
        throw new IllegalArgumentException("Permission request for permissions " + Arrays.toString(permissions) + " must not contain null or empty values");
      }
    }
    // The callback runs before the system request is issued.
    if ((activity instanceof PermissionRequestCallback)) {
      ((PermissionRequestCallback)activity).onPermissionRequest(requestCode);
    }
    activity.requestPermissions(permissions, requestCode);
  }
  
  public static void startIntentSenderForResultCompat(Activity activity, IntentSender intentSender, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options)
  {
    try
    {
      activity.startIntentSenderForResult(intentSender, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }
    catch (Throwable thrown)
    {
      throw rethrowUnchecked(thrown);
    }
  }
  
  public static abstract interface PermissionRequestCallback
  {
    public abstract void onPermissionRequest(int requestCode);
  }
  
  public static abstract interface RequestPermissionsMarker {}
}
