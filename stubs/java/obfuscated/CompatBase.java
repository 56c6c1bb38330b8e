// Stand-in for core's ContextCompat, the base class of the ActivityCompat copy.
package obfuscated;

import androidx.core.content.ContextCompat;

/**
 * Base of ActivityCompat; the context helpers come from the served core library.
 */
public class CompatBase extends ContextCompat {
    protected CompatBase() {
    }
}
