/*
 * Binder interface with two calls: getInfo returns a string and setState takes an int. Stub is the
 * service side, and asInterface returns the local object when it lives in the same process or
 * wraps a remote binder in Proxy otherwise. Proxy writes the descriptor token and the arguments
 * into a Parcel, sends the transaction code and reads back the exception header and the result.
 * onTransact checks the token, dispatches on the code and writes the reply in the same order.
 */
package com.galvono.ipc;

import android.os.Binder;

public interface PluginInterface extends android.os.IInterface {

    abstract class Stub extends Binder implements PluginInterface {
        /**
         * Both sides must use the same descriptor; enforceInterface rejects any transaction whose
         * token differs.
         */
        private static final String DESCRIPTOR = "com.galvono.bwhb.IyimupluginAidlInter";

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface can find it in
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static PluginInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Callers in the same process get the object itself and skip parceling entirely.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof PluginInterface))) {
                return ((PluginInterface) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's query for the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getInfo();
                    // The exception header is written before the result because Proxy calls
                    // readException before it reads the string.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_setState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.setState(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * These codes must match the ones Proxy sends. They start at 1, the value of
         * IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_getInfo = 1;
        static final int TRANSACTION_setState = 2;

        private static class Proxy implements PluginInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getInfo() throws android.os.RemoteException {
                // Parcels are taken from the pool and recycled in the finally block, even if
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous, so the reply is filled before transact
                    // returns.
                    mRemote.transact(Stub.TRANSACTION_getInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setState(int action) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The argument is written after the token, which matches the order in which
                    // onTransact reads it.
                    _data.writeInt(action);
                    mRemote.transact(Stub.TRANSACTION_setState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    public String getInfo() throws android.os.RemoteException;

    public void setState(int action) throws android.os.RemoteException;
}
