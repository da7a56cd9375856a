/*
 * Binder interface for a download service whose calls start the manager and add, pause, delete or
 * continue a task by URL. Stub is the server side: it receives a transaction, checks the interface
 * token, reads the URL argument and calls the matching abstract method on its subclass. Proxy is
 * the client side: it writes the token and argument into a parcel, sends it with the same
 * transaction code and rethrows any exception the server reports. asInterface chooses between the
 * two, so callers in the service's own process skip the parcel round trip.
 */
package com.quarivex.android.downloadvideo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every call except startManage carries one download URL string.
 */
public interface IDownloadService extends IInterface {
    /**
     * The concrete service extends this and supplies the five methods; the Binder machinery calls
     * onTransact for each incoming call.
     */
    abstract class Stub extends Binder implements IDownloadService {
        /**
         * Every Proxy call writes this token first and enforceInterface checks it, so both sides
         * must use the same string.
         */
        private static final String DESCRIPTOR = "com.quarivex.android.downloadvideo.IDownloadService";
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION; Proxy sends and onTransact matches these
         * same constants, so renumbering one of them routes calls to a different method.
         */
        static final int TRANSACTION_startManage = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_addTask = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_pauseTask = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_deleteTask = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_continueTask = (IBinder.FIRST_CALL_TRANSACTION + 4);

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface finds it in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IDownloadService interface,
         * generating a proxy if needed.
         */
        public static IDownloadService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In-process callers get the Stub itself and call it directly; any other binder is
            // wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDownloadService))) {
                return ((IDownloadService) iin);
            }
            return new IDownloadService.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's request for the interface descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_startManage: {
                    // enforceInterface throws SecurityException when the token at the front of the
                    // parcel does not match.
                    data.enforceInterface(DESCRIPTOR);
                    this.startManage();
                    // Writing no exception is what lets the Proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addTask: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the URL in the order Proxy wrote it: the token first, then the string.
                    this.addTask((data.readString()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseTask: {
                    data.enforceInterface(DESCRIPTOR);
                    this.pauseTask((data.readString()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteTask: {
                    data.enforceInterface(DESCRIPTOR);
                    this.deleteTask((data.readString()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_continueTask: {
                    data.enforceInterface(DESCRIPTOR);
                    this.continueTask((data.readString()));
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes outside this set fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Holds the remote binder and turns each method call into a parcel sent through it.
         */
        private static class Proxy implements IDownloadService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public void startManage() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A flags value of 0 makes the call two-way, so transact waits for the
                    // server's reply.
                    mRemote.transact(IDownloadService.Stub.TRANSACTION_startManage, data, reply, 0);
                    // Rethrows an exception the server wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void addTask(String Url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The single string follows the token, matching the order onTransact reads.
                    data.writeString(Url);
                    mRemote.transact(IDownloadService.Stub.TRANSACTION_addTask, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void pauseTask(String Url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(Url);
                    mRemote.transact(IDownloadService.Stub.TRANSACTION_pauseTask, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void deleteTask(String Url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(Url);
                    mRemote.transact(IDownloadService.Stub.TRANSACTION_deleteTask, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void continueTask(String Url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(Url);
                    mRemote.transact(IDownloadService.Stub.TRANSACTION_continueTask, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void startManage() throws RemoteException;

    void addTask(String url) throws RemoteException;

    void pauseTask(String url) throws RemoteException;

    void deleteTask(String url) throws RemoteException;

    void continueTask(String url) throws RemoteException;
}
