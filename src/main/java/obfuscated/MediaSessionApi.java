/*
 * Binder interface for a media session, identified by the descriptor
 * "android.support.v4.media.session.IMediaSession". asInterface returns the in-process
 * implementation when the binder has one. Otherwise it wraps the binder in MediaSessionProxy,
 * which packs each call into parcels and sends it across with transact.
 */
package obfuscated;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MediaSessionApi extends IInterface {

    public static abstract class MediaSessionStub extends Binder implements MediaSessionApi {

        public static class MediaSessionProxy implements MediaSessionApi {
            public IBinder remote;

            public MediaSessionProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public void registerCallbackListener(MediaControllerCallback mediaControllerCallback) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The interface token must be written first, so the receiving stub can check
                    // the descriptor before it reads any arguments.
                    obtain.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    // A null callback is sent as a null binder.
                    obtain.writeStrongBinder(mediaControllerCallback != null ? mediaControllerCallback.asBinder() : null);
                    // Code 3 identifies this call to the remote stub. Flag 0 makes the call
                    // blocking, so the reply parcel is filled before transact returns.
                    this.remote.transact(3, obtain, obtain2, 0);
                    // readException rethrows any exception that the remote side wrote into the
                    // reply.
                    obtain2.readException();
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }
        }

        public static MediaSessionApi asInterface(IBinder iBinder) {
            // A null binder yields null rather than a proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("android.support.v4.media.session.IMediaSession");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof MediaSessionApi)) ? new MediaSessionProxy(iBinder) : (MediaSessionApi) queryLocalInterface;
        }
    }
}
