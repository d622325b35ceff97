/*
 * Checks that the PluginInterface proxy carries getInfo and setState through Parcels to a Stub
 * implementation. remote hands each transaction to the stub's transact, so results and arguments
 * must survive marshalling both ways.
 */
package com.galvono.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.galvono.ipc.PluginInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginInterfaceTest {

    @Test
    public void getInfoAndSetStateCrossTheBinder() throws RemoteException {
        // A one-element array lets the anonymous stub record the action.
        final int[] state = {0};
        final PluginInterface.Stub service = new PluginInterface.Stub() {
            @Override
            public String getInfo() {
                return "1";
            }

            @Override
            public void setState(int action) {
                state[0] = action;
            }
        };
        // a binder of another process: no local interface, every call goes through a Parcel
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };

        // asInterface returns a proxy, because remote has no local interface attached.
        PluginInterface proxy = PluginInterface.Stub.asInterface(remote);
        // The proxy is not the stub itself, so the calls below go through transact.
        assertNotSame(service, proxy);
        assertEquals("1", proxy.getInfo());
        proxy.setState(-1);
        // The value reached the stub intact, sign included.
        assertEquals(-1, state[0]);
    }
}
