/*
 * Binder callback that keeps the id string from a remote service's reply. handleResult logs every
 * call and updates oaidValue only on success.
 */
package oaid;

import logging.Logger;

import binder.IOaidCallback;

import android.os.Bundle;

public class OaidResultCallback extends IOaidCallback.Stub {
    /**
     * The field is volatile, so a write in handleResult is visible to other threads. It stays
     * empty until a successful reply.
     */
    public volatile String oaidValue = "";

    @Override
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) {
    }

    @Override
    public void handleResult(int retCode, Bundle retInfo) {
        Logger.get().log("honor# OAIDCallBack handleResult retCode= " + retCode + " retInfo= " + retInfo);
        // A failure keeps the old value, while a missing key stores null rather than an empty
        // string.
        if (retCode == 0 && retInfo != null) {
            String oaid = retInfo.getString("oa_id_flag");
            this.oaidValue = oaid;
            Logger.get().log("honor# OAIDCallBack handleResult success " + oaid);
        }
    }
}
