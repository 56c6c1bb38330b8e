package obfuscated;

/**
 * Action to run once the requested runtime permissions are granted.
 */
public interface PermissionCallback {
    void onGranted();
}
