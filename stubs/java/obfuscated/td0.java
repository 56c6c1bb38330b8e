// Stand-in for protobuf-lite's LazyStringList under its R8 name td0, as StringListView implements it
// (add(ByteString): a, getUnderlyingElements: g, getUnmodifiableView: f).
package obfuscated;

import java.util.List;

public interface td0 extends List<String> {
    void a(uc0 element);

    List<?> g();

    Object getRaw(int index);

    td0 f();
}
