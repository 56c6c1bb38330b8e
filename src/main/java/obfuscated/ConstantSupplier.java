/*
 * Returns the fixed boxed Integer 4 from get, through the single instance kept in Holder.
 */
package obfuscated;

public final class ConstantSupplier implements TypedResponse {

    public static final class Holder {
        public static final ConstantSupplier INSTANCE = new ConstantSupplier();
    }

    @Override
    public Object get() {
        return 4;
    }
}
