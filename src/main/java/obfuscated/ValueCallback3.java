/*
 * Generic single-method callback that accepts one value of type O and returns nothing.
 */
package obfuscated;

import android.annotation.SuppressLint;

public interface ValueCallback3<O> {
    void accept(@SuppressLint("UnknownNullness") O callResult);
}
