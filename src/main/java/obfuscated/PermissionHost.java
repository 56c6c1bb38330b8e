package obfuscated;

import java.util.List;

/**
 * A screen that asks for runtime permissions through a {@link PermissionManager}.
 */
public interface PermissionHost {
    /** Explains why the permanently denied permissions are needed. */
    void showPermissionRationale(List<String> permissions);

    /** Reports the permissions that were denied this time (they may still be asked again). */
    void onPermissionsDenied(List<String> permissions);

    /** Marks that a system permission prompt is pending. */
    void setLoading(boolean loading);

    boolean isLoading();

    /** Asks the system for the permissions. */
    void requestPermissions(String[] permissions, int requestCode);
}
