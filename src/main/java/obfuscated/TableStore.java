/*
 * Holds a Hashtable and a Vector, both created empty when constructed.
 */
package obfuscated;

import java.util.Hashtable;
import java.util.Vector;

public class TableStore {
  public Hashtable entries;
  public Vector items;

  public TableStore() {
    entries = new Hashtable();
    items = new Vector();
  }
}
