/*
 * Holds ContextInitializer listeners in a copy-on-write set, which ignores duplicates, alongside a
 * volatile application Context.
 */
package obfuscated;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerRegistry2 {
  public final Set<ContextInitializer> listeners = new CopyOnWriteArraySet<>();
  public volatile Context appContext;
}
