/*
 * Binder callback that keeps the limit flag from a remote service's reply. handleResult logs every
 * call and updates limitState only on success.
 */
package oaid;

import logging.Logger;

import binder.IOaidCallback;

import android.os.Bundle;

public class OaidLimitCallback extends IOaidCallback.Stub {
    /**
     * The field is volatile, so a write made in handleResult is visible to reads on other threads.
     * It stays false until a successful reply.
     */
    public volatile boolean limitState = false;

    @Override
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) {
    }

    @Override
    public void handleResult(int retCode, Bundle retInfo) {
        Logger.get().log("honor# OAIDLimitCallback handleResult retCode= " + retCode + " retInfo= " + retInfo);
        // A nonzero code or null bundle keeps the previous flag, and a missing key reads as false.
        if (retCode == 0 && retInfo != null) {
            boolean isLimit = retInfo.getBoolean("oa_id_limit_state");
            this.limitState = isLimit;
            Logger.get().log("honor# OAIDLimitCallback handleResult success isLimit? " + isLimit);
        }
    }
}
