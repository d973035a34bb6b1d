/* Stand-in: SolarEngine's logger (the maker's SDK, not served), writing to android.util.Log. */
package com.reyun.solar.engine.utils;

import android.util.Log;

public final class SolarEngineLogger {
    private SolarEngineLogger() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
