/*
 * Passes a binder through a Parcel. Writing sends the current ServiceInterface and creates a
 * ServiceStub the first time one is needed. Reading wraps the received binder through
 * ServiceInterface.Stub.asInterface. ResultRunnable stores a result code and a Bundle and passes
 * them to dispatchResult when it runs.
 */
package obfuscated;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ResultParcelable implements Parcelable {

    public ServiceInterface binder;
    public final Handler handler = null;

    public ResultParcelable(Parcel parcel) {
        // CREATOR calls this when unparcelling, so binder holds whatever asInterface returns for
        // the received binder.
        binder = ServiceInterface.Stub.asInterface(parcel.readStrongBinder());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The lock makes concurrent writes share one lazily created stub instead of each creating
        // its own.
        synchronized (this) {
            if (binder == null) {
                binder = new ServiceStub();
            }
            parcel.writeStrongBinder(binder.asBinder());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void dispatchResult(int resultCode, Bundle resultData) {
    }

    public class ServiceStub extends ServiceInterface.Stub {
    }

    public class ResultRunnable implements Runnable {

        public final int resultCode;
        public final Bundle data;

        public ResultRunnable(int resultCode, Bundle data) {
            this.resultCode = resultCode;
            this.data = data;
        }

        @Override
        public void run() {
            dispatchResult(resultCode, data);
        }
    }

    public static final Parcelable.Creator<ResultParcelable> CREATOR =
            new Parcelable.Creator<ResultParcelable>() {
                public ResultParcelable createFromParcel(Parcel in) {
                    return new ResultParcelable(in);
                }

                public ResultParcelable[] newArray(int size) {
                    return new ResultParcelable[size];
                }
            };
}
