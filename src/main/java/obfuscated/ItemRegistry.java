/*
 * Stores named RegistryItem entries in a map; clear empties each entry before the map, and getKeys
 * returns a copy, so changing that set leaves the map alone.
 */
package obfuscated;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ItemRegistry {

    public final HashMap<String, RegistryItem> items = new HashMap<>();

    public final RegistryItem getItem(String name) {
        return items.get(name);
    }

    public Set<String> getKeys() {
        return new HashSet<>(items.keySet());
    }

    public final void clear() {
        for (RegistryItem item : items.values()) {
            item.clear();
        }
        items.clear();
    }

}
