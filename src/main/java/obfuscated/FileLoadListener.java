/*
 * Callback told either the loaded file or that nothing was loaded.
 */
package obfuscated;

import java.io.File;

public interface FileLoadListener {
    void onLoadComplete(File file);

    void onLoadEmpty();
}
