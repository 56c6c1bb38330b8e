/*
 * Declares createLoader, which builds a ModelLoaderFactory from a Context and a
 * MultiModelLoaderFactory, plus teardown.
 */
package obfuscated;

import android.content.Context;

public abstract interface LoaderFactory<T, Y>
{
  public abstract ModelLoaderFactory<T, Y> createLoader(Context context, MultiModelLoaderFactory multiFactory);
  
  public abstract void teardown();
}
