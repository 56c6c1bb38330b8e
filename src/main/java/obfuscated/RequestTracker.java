/*
 * Keeps requests in a weak set, whose entries vanish once unreferenced elsewhere, a strongly held
 * list and a paused flag.
 */
package obfuscated;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class RequestTracker {
  public final Set<Request> weakTargets =
      Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
  public final List<Request> targets =  new ArrayList<>();
  public boolean isPaused;
}
