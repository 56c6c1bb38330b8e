/*
 * Raw List that adds DataEntry insertion, mutable copying, an unmodifiable view and raw element
 * access.
 */
package obfuscated;

import java.util.List;

public interface DataList extends List {

    void addEntry(DataEntry dataEntry);

    DataList mutableCopy();

    List<?> getUnmodifiableView();

    Object getRaw(int index);
}
