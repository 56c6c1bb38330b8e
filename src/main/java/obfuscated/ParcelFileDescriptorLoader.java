/*
 * Marker interface for model loader factories producing ParcelFileDescriptor data.
 */
package obfuscated;

import android.os.ParcelFileDescriptor;

public interface ParcelFileDescriptorLoader<T> extends ModelLoaderFactory<T, ParcelFileDescriptor> {
}
