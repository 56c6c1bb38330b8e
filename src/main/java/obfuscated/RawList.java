/*
 * List that can also hold raw byte sequences. It offers raw element access, a raw list view and
 * mutable copies.
 */
package obfuscated;

import java.util.List;

public interface RawList extends List {
    void addRaw(ByteSequence bytes);

    List<?> getRawList();

    Object getRaw(int index);

    RawList mutableCopy();
}
