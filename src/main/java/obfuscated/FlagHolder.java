/*
 * Serializable wrapper around a single boolean, false until set.
 */
package obfuscated;

import java.io.Serializable;

public class FlagHolder implements Serializable {

  public boolean enabled;
}
