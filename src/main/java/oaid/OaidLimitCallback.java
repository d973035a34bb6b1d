package oaid;

import logging.Logger;

import binder.IOaidCallback;

import android.os.Bundle;

public class OaidLimitCallback extends IOaidCallback.Stub {
    public volatile boolean limitState = false;

    @Override // binder.IOaidCallback
    public void basicTypes(int i, long j, boolean z, float f, double d, String str) {
    }

    @Override // binder.IOaidCallback
    public void handleResult(int i, Bundle bundle) {
        Logger.get().log("honor# OAIDLimitCallback handleResult retCode= " + i + " retInfo= " + bundle);
        if (i == 0 && bundle != null) {
            boolean z = bundle.getBoolean("oa_id_limit_state");
            this.limitState = z;
            Logger.get().log("honor# OAIDLimitCallback handleResult success isLimit? " + z);
        }
    }
}
