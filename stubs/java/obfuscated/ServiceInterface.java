// Stand-in for core's IResultReceiver binder interface, as the ResultParcelable copy (ResultReceiver) calls it.
package obfuscated;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of a result receiver.
 */
public interface ServiceInterface extends IInterface {
    /** Interface descriptor, as the library declares it. */
    String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

    /**
     * Local side of the interface. A binder from another process is wrapped in a proxy.
     */
    abstract class Stub extends Binder implements ServiceInterface {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ServiceInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ServiceInterface) {
                return (ServiceInterface) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy implements ServiceInterface {
            final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
