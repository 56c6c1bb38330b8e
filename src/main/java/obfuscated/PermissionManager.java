package obfuscated;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import pt.millennium.corpApp.R;

/**
 * Runtime permission requests of one screen: keeps the callback of each pending request by its
 * request code, and words the explanation shown for permissions the user denied for good.
 */
public class PermissionManager {
    /** Source of request codes, shared by all screens (callers keep the low 8 bits). */
    public static final AtomicInteger requestCounter = new AtomicInteger();

    public final PermissionHost host;
    /** Callback of each pending request, by request code. */
    public final Map<Integer, PermissionCallback> callbacks = new HashMap<>();

    public PermissionManager(PermissionHost host) {
        this.host = host;
    }

    /** The host's activity: the host itself, or the activity of a host fragment. */
    public Activity getActivity() {
        if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        }
        return (Activity) host;
    }

    public Context getContext() {
        if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        }
        return (Context) host;
    }

    public void setLoading(boolean loading) {
        host.setLoading(loading);
    }

    /**
     * The explanation for the given denied permissions: the location text when a location
     * permission is among them, otherwise the storage and camera text.
     */
    public String buildRationaleMessage(List<String> permissions) {
        Context context = getContext();
        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                || permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return context.getString(R.string.alertLocationPermissionsMessage);
        }
        return context.getString(R.string.alertMemoryAndCameraPermissionsMessage);
    }
}
