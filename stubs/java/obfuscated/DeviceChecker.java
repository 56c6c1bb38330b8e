// Stand-in for small static helpers that the shrunk build merged into one class: core's
// TypefaceCompatUtil (temp font files), TooltipCompat, biometric's key spec helpers,
// the constraint solver's Grouping, and the app's fingerprint support check. Callers in obfuscated use
// it under this name.
package obfuscated;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.view.View;

import androidx.appcompat.widget.TooltipCompat;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public final class DeviceChecker {
    /** Prefix of the temporary font files, as the library names them. */
    private static final String CACHE_FILE_PREFIX = ".font";

    private DeviceChecker() {
    }

    /**
     * A new, not yet existing file in the cache directory, or null when none could be made.
     */
    public static File getTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String prefix = CACHE_FILE_PREFIX + Process.myPid() + "-" + Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException e) {
                // try the next name
            }
        }
        return null;
    }

    /**
     * Copies the stream into the file; false when writing fails. The stream is not closed.
     */
    public static boolean copyToFile(File file, InputStream is) {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int readLen;
            while ((readLen = is.read(buffer)) != -1) {
                os.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(os);
        }
    }

    /**
     * Copies a raw resource into the file; false when reading or writing fails.
     */
    public static boolean copyToFile(File file, Resources res, int id) {
        InputStream is = null;
        try {
            is = res.openRawResource(id);
            return copyToFile(file, is);
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * Maps the content behind uri into memory, or null when it cannot be opened.
     */
    public static ByteBuffer readFontBuffer(Context context, CancellationSignal cancellationSignal, Uri uri) {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r", cancellationSignal)) {
            if (pfd == null) {
                return null;
            }
            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = fis.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            return null;
        }
    }

    public static void setTooltipText(View view, CharSequence tooltipText) {
        TooltipCompat.setTooltipText(view, tooltipText);
    }

    /**
     * Key spec builder for a key of the given purposes (KeyProperties.PURPOSE_* bits).
     */
    public static KeyGenParameterSpec.Builder createKeyGenBuilder(String keystoreAlias, int purposes) {
        return new KeyGenParameterSpec.Builder(keystoreAlias, purposes);
    }

    public static void configureBuilder(KeyGenParameterSpec.Builder builder) {
        builder.setBlockModes(KeyProperties.BLOCK_MODE_CBC);
    }

    public static void configureInvalidation(KeyGenParameterSpec.Builder builder) {
        builder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
    }

    /**
     * True when the device has a fingerprint reader with at least one enrolled fingerprint.
     */
    public static boolean hasFingerprintSupport(Context context, Activity activity) {
        FingerprintHelper helper = new FingerprintHelper(context);
        return helper.isHardwareAvailable() && helper.hasEnrolledFingerprints();
    }

    /**
     * Puts widget in a group of the given axis (0 horizontal, 1 vertical) together with the widgets
     * its anchors on that axis connect to. A widget already in another group brings that group in:
     * the given group joins it and leaves groups. Returns the group the widget ends up in.
     */
    public static WidgetChain addToGroup(ConstraintWidget widget, int orientation, ArrayList<WidgetChain> groups,
            WidgetChain group) {
        int groupId = orientation == 0 ? widget.horizontalChainId : widget.verticalChainId;
        if (groupId != -1 && (group == null || groupId != group.id)) {
            for (int i = 0; i < groups.size(); i++) {
                WidgetChain existing = groups.get(i);
                if (existing.id == groupId) {
                    if (group != null) {
                        group.connect(orientation, existing);
                        groups.remove(group);
                    }
                    group = existing;
                    break;
                }
            }
        } else if (groupId != -1) {
            return group;
        }
        if (group == null) {
            group = new WidgetChain(orientation);
            groups.add(group);
        }
        if (group.addWidget(widget)) {
            if (orientation == 0) {
                widget.horizontalChainId = group.id;
                addTargetToGroup(widget.left, orientation, groups, group);
                addTargetToGroup(widget.right, orientation, groups, group);
            } else {
                widget.verticalChainId = group.id;
                addTargetToGroup(widget.top, orientation, groups, group);
                addTargetToGroup(widget.bottom, orientation, groups, group);
            }
        }
        return group;
    }

    private static void addTargetToGroup(ConstraintAnchor anchor, int orientation, ArrayList<WidgetChain> groups,
            WidgetChain group) {
        if (anchor != null && anchor.target != null && anchor.target.owner != null) {
            addToGroup(anchor.target.owner, orientation, groups, group);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
