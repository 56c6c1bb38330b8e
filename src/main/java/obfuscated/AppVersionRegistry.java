/*
 * Gives each package name one shared CacheKey derived from its versionCode and caches it in a
 * process-wide concurrent map.
 */
package obfuscated;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AppVersionRegistry {
  public static final ConcurrentHashMap<String, CacheKey> instances =
      new ConcurrentHashMap<String, CacheKey>();

  public static CacheKey getVersionInfo(Context context) {
    String packageName = context.getPackageName();
    CacheKey result = instances.get(packageName);
    if (result == null) {
      PackageInfo packageInfo = null;
      try {
        packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
      // If the lookup fails, a random UUID is used instead, and caching keeps it fixed for the
      // rest of the process.
      String version = packageInfo != null ? String.valueOf(packageInfo.versionCode)
          : UUID.randomUUID().toString();
      result = new StringSignature(version);
      // When two threads both miss, putIfAbsent keeps the first key stored and the other thread
      // returns that key, so all callers share it.
      CacheKey currentResult = instances.putIfAbsent(packageName, result);
      if (currentResult != null) {
        result = currentResult;
      }
    }
    return result;
  }
}
