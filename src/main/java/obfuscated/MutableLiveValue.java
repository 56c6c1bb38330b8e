package obfuscated;

import androidx.lifecycle.LiveData;

/**
 * Exposes the value update methods of LiveData publicly.
 * @param <T> Value type
 */
public class MutableLiveValue<T> extends LiveData<T> {

    /**
     * Both overrides only widen access to public and forward to LiveData.
     */
    @Override
    public void a(T value) {
        super.a(value);
    }

    @Override
    public void b(T value) {
        super.b(value);
    }
}
