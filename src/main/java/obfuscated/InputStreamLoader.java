/*
 * Narrows ModelLoaderFactory to loaders whose output type is InputStream, adding no members.
 */
package obfuscated;

import java.io.InputStream;

public interface InputStreamLoader<T> extends ModelLoaderFactory<T, InputStream> {}
