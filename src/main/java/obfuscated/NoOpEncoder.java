/*
 * Encoder that writes nothing, reports failure by returning false and gives an empty string as its
 * id; EMPTY_ENCODER is one shared instance.
 */
package obfuscated;

import java.io.OutputStream;

public class NoOpEncoder<T> implements ResourceEncoder<T> {
    public static final NoOpEncoder<?> EMPTY_ENCODER = new NoOpEncoder<Object>();

    @Override
    public boolean encode(Resource<T> data, OutputStream os) {
        return false;
    }

    @Override
    public String getId() {
        return "";
    }
}
