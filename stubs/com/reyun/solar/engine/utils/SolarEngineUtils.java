/* Stand-in: SolarEngine's helpers (the maker's SDK, not served): database and cursor steps that are safe on null or
   closed ones, and the network stacks. SolarEngine's own socket transport isn't here, so HTTP serves. */
package com.reyun.solar.engine.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.reyun.solar.engine.network.toolbox.NetworkStackManager;

public final class SolarEngineUtils {
    private SolarEngineUtils() {
    }

    public static boolean isDatabaseUnAvailable(SQLiteDatabase database) {
        return database == null || !database.isOpen();
    }

    public static void beginTransaction(SQLiteDatabase database) {
        if (!isDatabaseUnAvailable(database)) {
            database.beginTransaction();
        }
    }

    public static void transactionSuccess(SQLiteDatabase database) {
        if (!isDatabaseUnAvailable(database) && database.inTransaction()) {
            database.setTransactionSuccessful();
        }
    }

    public static void endTransaction(SQLiteDatabase database) {
        if (!isDatabaseUnAvailable(database) && database.inTransaction()) {
            database.endTransaction();
        }
    }

    public static void closeCurse(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static boolean isEnableSocket() {
        return false;
    }

    public static NetworkStackManager.SolarEngineStack createHttpStack(int connectTimeoutSeconds, int readTimeoutMs) {
        return new NetworkStackManager.SolarEngineStack(connectTimeoutSeconds * 1000, readTimeoutMs);
    }

    public static NetworkStackManager.SolarEngineStack createSocketStack(int connectTimeoutSeconds, int readTimeoutMs) {
        return null;
    }
}
