// Stand-in for Volley's DiskBasedCache, as sibs' HttpResponse gives its request queue a cache
// directory (the first commit calls it DiskCache, a name that belongs to the Glide copy's unrelated
// interface). Volley is not served; this is a plain stand-in.
package obfuscated;

import java.io.File;

/**
 * Response cache of the queue. The SDK sends only JSON POSTs, which no server marks fresh, so no
 * answer is ever served from here; it only names the directory.
 */
public class DiskBasedCache {
    public final File rootDirectory;

    public DiskBasedCache(File rootDirectory) {
        this.rootDirectory = rootDirectory;
    }
}
