// Stand-in for media-compat's IMediaControllerCallback (not served), as MediaSessionApi passes it.
package obfuscated;

import android.os.IInterface;

/**
 * Binder interface of a media controller callback.
 */
public interface MediaControllerCallback extends IInterface {
}
