// Stand-in for protobuf-lite's UnsafeUtil, the raw field access by offset, as ListFieldSchema calls
// it. Hands on to sun.misc.Unsafe, as the original does.
package obfuscated;

import java.lang.reflect.Field;

public final class UnsafeFieldAccess {
    private static final sun.misc.Unsafe UNSAFE = loadUnsafe();

    public static final MemoryAccessor accessor = new MemoryAccessor();

    private UnsafeFieldAccess() {
    }

    private static sun.misc.Unsafe loadUnsafe() {
        try {
            Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (sun.misc.Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static Object getObject(Object target, long offset) {
        return accessor.getObject(target, offset);
    }

    public static final class MemoryAccessor {
        public Object getObject(Object target, long offset) {
            return UNSAFE.getObject(target, offset);
        }

        public void putObject(Object target, long offset, Object value) {
            UNSAFE.putObject(target, offset, value);
        }
    }
}
