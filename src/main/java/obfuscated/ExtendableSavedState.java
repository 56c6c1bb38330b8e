/*
 * Saved view state that carries, alongside the parent's superState, a map from string keys to
 * Bundles. writeToParcel writes the superState, the entry count, the keys and then the Bundles;
 * the Parcel constructor reads them back in that same order, and CREATOR routes both
 * createFromParcel variants to that constructor.
 */
package obfuscated;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {

        @Override
        public ExtendableSavedState createFromParcel(final Parcel source, final ClassLoader loader) {
            return new ExtendableSavedState(source, loader);
        }

        @Override
        public ExtendableSavedState createFromParcel(final Parcel source) {
            // Without a ClassLoader, null is passed on as the loader for the shared constructor.
            return new ExtendableSavedState(source, null);
        }

        @Override
        public ExtendableSavedState[] newArray(final int size) {
            return new ExtendableSavedState[size];
        }
    };

    public final ArrayMap2<String, Bundle> states;

    public ExtendableSavedState(final Parcelable superState) {
        super(superState);
        this.states = new ArrayMap2<>();
    }

    ExtendableSavedState(final Parcel in, final ClassLoader loader) {
        super(in, loader);
        // N sizes both arrays, so they match the lengths written by writeStringArray and
        // writeTypedArray; pairs are rebuilt by index, for example keys[1] with bundles[1].
        final int N = in.readInt();
        final String[] keys = new String[N];
        in.readStringArray(keys);
        final Bundle[] bundles = new Bundle[N];
        in.readTypedArray(bundles, Bundle.CREATOR);
        this.states = new ArrayMap2<>(N);
        for (int i = 0; i < N; ++i) {
            this.states.put(keys[i], bundles[i]);
        }
    }

    @Override
    public String toString() {
        return GeneralUtils.newBuilder("ExtendableSavedState{")
                .append(Integer.toHexString(System.identityHashCode(this))).append(" states=").append(this.states)
                .append("}").toString();
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeParcelable(getSuperState(), flags);
        // The count comes from the map's size field; for an empty map N is 0 and two empty arrays
        // follow it.
        final int N = this.states.size;
        out.writeInt(N);
        final String[] keys = new String[N];
        final Bundle[] bundles = new Bundle[N];
        for (int i = 0; i < N; ++i) {
            keys[i] = this.states.keyAt(i);
            bundles[i] = this.states.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(bundles, 0);
    }
}
