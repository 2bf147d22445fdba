/*
 * Defines a one-method Binder IPC contract that carries a single string event between processes.
 * Callers get an implementation through Stub.asInterface. In the same process that is the local
 * Stub itself; otherwise it is a Proxy that writes the interface token and the string into a
 * Parcel and calls transact. On the receiving side Stub.onTransact checks the token, reads the
 * string, calls the concrete addEvent and writes an empty no-exception reply, which the Proxy
 * reads back.
 */
package com.pelvivia;

import android.os.IBinder;

public interface IWlbService extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.pelvivia.IWlbService {
        /**
         * This string is used twice: queryLocalInterface looks the interface up by it, and the
         * proxy writes it as the token that onTransact enforces. Both sides must use the same
         * value.
         */
        private static final java.lang.String DESCRIPTOR = "com.pelvivia.IWlbService";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.pelvivia.IWlbService interface,
         * generating a proxy if needed.
         */
        public static com.pelvivia.IWlbService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the object attached in the constructor only when obj is
            // a Stub in this process, so same-process callers skip parceling entirely.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.pelvivia.IWlbService))) {
                return ((com.pelvivia.IWlbService) iin);
            }
            return new com.pelvivia.IWlbService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_addEvent: {
                    // enforceInterface rejects a parcel whose leading token is not DESCRIPTOR
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.addEvent(_arg0);
                    // This pairs with readException in the proxy, which expects a status header at
                    // the start of every reply.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements com.pelvivia.IWlbService {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void addEvent(java.lang.String eventValue) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(eventValue);
                    // Flags 0 make the call synchronous, so it blocks until the remote onTransact
                    // returns. readException then rethrows any exception the remote side reported.
                    mRemote.transact(Stub.TRANSACTION_addEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * This code must match the case in onTransact. Offsetting from FIRST_CALL_TRANSACTION
         * keeps it clear of system codes such as INTERFACE_TRANSACTION.
         */
        static final int TRANSACTION_addEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void addEvent(java.lang.String eventValue) throws android.os.RemoteException;
}
