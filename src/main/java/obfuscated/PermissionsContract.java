/*
 * Defines an AndroidX activity-result contract that asks for a set of runtime permissions and
 * reports a map from permission name to granted flag. createIntent packs the names into a
 * permission-request intent. getSynchronousResult answers without launching anything when every
 * name is already granted. parseResult turns the returned names and grant codes into the map.
 */
package obfuscated;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PermissionsContract extends ActivityResultContract<String[], Map<String, Boolean>> {

    @Override
    public Intent createIntent(Context context, String[] input) {
        // Uses the same action and extra keys as the AndroidX multiple-permission contract, which
        // the activity result registry handles by showing the system permission request.
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
    }

    @Override
    public ActivityResultContract.SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context,
                                                                     String[] input) {
        // Null or empty input gives an empty map at once, so no request is launched.
        if (input == null || input.length == 0) {
            return new ActivityResultContract.SynchronousResult<>(Collections.emptyMap());
        }
        boolean allGranted = true;
        Map<String, Boolean> resultMap = new ArrayMap<>();
        for (String p : input) {
            boolean granted =
                    ColorResolver.checkPermission(context, p) ==
                            PackageManager.PERMISSION_GRANTED;
            resultMap.put(p, granted);
            if (!granted)
                allGranted = false;
        }
        // Returning null when any permission is missing makes the contract launch the intent with
        // the full input. With one name granted and one denied, for example, the result is null
        // and both names go into the request.
        return allGranted ? new SynchronousResult<>(resultMap) : null;
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // A cancelled or failed result, a missing intent or a missing extra all give an empty map
        // rather than entries set to false.
        if (resultCode != Activity.RESULT_OK)
            return Collections.emptyMap();
        if (intent == null)
            return Collections.emptyMap();
        String[] permissions =
                intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults =
                intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null) {
            return Collections.emptyMap();
        }
        Map<String, Boolean> result = new HashMap<>();
        for (int i = 0, size = permissions.length; i < size; i++) {
            // Names and codes are paired by index, so permissions[i] maps to true only when
            // grantResults[i] equals PERMISSION_GRANTED.
            result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }
}
