/*
 * Defines the binder interface through which the OAID service reports its result, with the usual
 * Stub and Proxy pair. A caller gets a Proxy from asInterface. Each Proxy method writes the
 * interface token and its arguments into a Parcel and sends them under a transaction code. The
 * receiving Stub's onTransact checks the token, reads the arguments back in the same order and
 * calls the matching abstract method. The descriptor and the two codes are the contract, so both
 * ends must agree on them.
 */
package binder;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The callback the OAID service calls through the binder with its result. */
public interface IOaidCallback extends IInterface {
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    void handleResult(int retCode, Bundle retInfo) throws RemoteException;

    abstract class Stub extends Binder implements IOaidCallback {
        /**
         * The token both ends write and check; if the incoming token does not match,
         * enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "binder.IOaidCallback";
        /**
         * The codes follow method order: basicTypes takes the first call code and handleResult the
         * next, and both ends must use the same numbering.
         */
        static final int TRANSACTION_basicTypes = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_handleResult = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering itself under the descriptor lets queryLocalInterface find this object
            // when the binder is used in its own process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and a binder in the same process is returned as it is, so its
         * calls skip parcelling. Any other binder is wrapped in a Proxy.
         */
        public static IOaidCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOaidCallback) {
                return (IOaidCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_basicTypes:
                    data.enforceInterface(DESCRIPTOR);
                    // The arguments are read in exactly the order Proxy.basicTypes writes them;
                    // the boolean travels as an int, and any non-zero value means true.
                    basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_handleResult:
                    data.enforceInterface(DESCRIPTOR);
                    int retCode = data.readInt();
                    // A leading int says whether a Bundle follows; zero means the caller passed
                    // null.
                    Bundle retInfo = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    handleResult(retCode, retInfo);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements IOaidCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(anInt);
                data.writeLong(aLong);
                data.writeInt(aBoolean ? 1 : 0);
                data.writeFloat(aFloat);
                data.writeDouble(aDouble);
                data.writeString(aString);
                call(TRANSACTION_basicTypes, data);
            }

            @Override
            public void handleResult(int retCode, Bundle retInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(retCode);
                if (retInfo != null) {
                    data.writeInt(1);
                    retInfo.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(TRANSACTION_handleResult, data);
            }

            /**
             * Sends synchronously with flags 0, then readException rethrows any exception the
             * remote side wrote. Both parcels are recycled afterwards, so the caller's data parcel
             * must not be used after this call.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
