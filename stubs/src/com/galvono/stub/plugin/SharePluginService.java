/*
 * Stand-in for the share plugin's service (the plugin is another app, not in any registry): what
 * HomeActivity binds by the action com.galvono.bwhb.servece. setState records the state (the
 * share type the plugin was told, or -1 for none); getInfo gives it back as text.
 */
package com.galvono.stub.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galvono.ipc.PluginInterface;

public class SharePluginService extends Service {
    private int state = -1;

    private final PluginInterface.Stub binder = new PluginInterface.Stub() {
        @Override
        public String getInfo() {
            return String.valueOf(state);
        }

        @Override
        public void setState(int action) {
            state = action;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
