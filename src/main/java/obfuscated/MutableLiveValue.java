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
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
