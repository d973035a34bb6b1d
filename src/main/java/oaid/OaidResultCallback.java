package oaid;

import logging.Logger;

import binder.IOaidCallback;

import android.os.Bundle;

public class OaidResultCallback extends IOaidCallback.Stub {
    public volatile String oaidValue = "";

    @Override // binder.IOaidCallback
    public void basicTypes(int i, long j, boolean z, float f, double d, String str) {
    }

    @Override // binder.IOaidCallback
    public void handleResult(int i, Bundle bundle) {
        Logger.get().log("honor# OAIDCallBack handleResult retCode= " + i + " retInfo= " + bundle);
        if (i == 0 && bundle != null) {
            String string = bundle.getString("oa_id_flag");
            this.oaidValue = string;
            Logger.get().log("honor# OAIDCallBack handleResult success " + string);
        }
    }
}
