/*
 * Class with no fields whose only constructor allocates an empty HashMap.
 */
package obfuscated;

import java.util.HashMap;

public class MapHolder {

    public MapHolder() {
        new HashMap<>();
    }
}
