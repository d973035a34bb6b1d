/*
 * Static helpers over two SQLite tables, se_remote_config and se_shunt, with each row scoped to
 * the current process name from SolarEngine. Each database helper first gets the database through
 * getDatabase and returns early if it is unavailable. It then runs its statement inside a
 * transaction managed by SolarEngineUtils, and logs and swallows any exception. The query helpers
 * return open cursors that the caller must close. checkCursorAvailable moves a cursor to its first
 * row, and the parse methods depend on that because they read the current row before moving.
 * SeDbManager calls these helpers while holding its per-table locks.
 */
package com.reyun.remote.config.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.reyun.remote.config.info.RemoteConfigInfo;
import com.reyun.solar.engine.core.SolarEngine;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.SolarEngineLogger;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作的方法集合
 */
public class SQLiteUtils {

    public static final String TAG = "SQLiteUtils";

    /**
     * Replaces the row for this name in this process. The lookup, the delete and the insert share
     * one transaction, which is committed only if no exception is thrown. Null values do nothing.
     */
    public static void rcServerInsert(SeDbHelper seDbHelper, ContentValues values) {
        if (Objects.isNull(values)) {
            return;
        }
        SQLiteDatabase database = getDatabase(seDbHelper);
        if (SolarEngineUtils.isDatabaseUnAvailable(database)) {
            return;
        }
        SolarEngineUtils.beginTransaction(database);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from se_remote_config where name = ? and process = ?", new String[]{values.getAsString("name"), SolarEngine.getInstance().getProcessName()});
            if (Objects.isNotNull(cursor)) {
                // The result of moveToNext is not used; getCount alone decides whether an older
                // row is deleted.
                cursor.moveToNext();
                if (cursor.getCount() > 0) {
                    database.execSQL("delete from se_remote_config where name = ? and process = ?", new String[]{values.getAsString("name"), SolarEngine.getInstance().getProcessName()});
                }
                // The caller's ContentValues object is changed here to carry the process name
                // before the insert.
                values.put("process", SolarEngine.getInstance().getProcessName());
                // This runs only when the query returned a cursor, so with a null cursor nothing
                // is written.
                database.insert("se_remote_config", null, values);
            }
            SolarEngineUtils.transactionSuccess(database);
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "rcServerInsert", e);
        } finally {
            SolarEngineUtils.endTransaction(database);
            // The cursor is closed only after the transaction has ended.
            SolarEngineUtils.closeCurse(cursor);
        }
    }

    /**
     * Deletes only this process's rows; rows written by other processes stay.
     */
    public static void rcRemoveAll(SeDbHelper seDbHelper) {
        SQLiteDatabase database = getDatabase(seDbHelper);
        if (SolarEngineUtils.isDatabaseUnAvailable(database)) {
            return;
        }
        SolarEngineUtils.beginTransaction(database);
        try {
            database.execSQL("delete from se_remote_config where process = ?", new String[]{SolarEngine.getInstance().getProcessName()});
            SolarEngineUtils.transactionSuccess(database);
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "rcRemoveAll", e);
        } finally {
            SolarEngineUtils.endTransaction(database);
        }

    }

    /**
     * Returns null when the helper is null or opening fails. The failure is logged, not thrown.
     * Every caller, writers included, goes through this readable handle.
     */
    public static SQLiteDatabase getDatabase(SeDbHelper seDbHelper) {
        if (Objects.isNull(seDbHelper)) {
            return null;
        }
        SQLiteDatabase database = null;
        try {
            database = seDbHelper.getReadableDatabase();
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "getTableSize", e);
        }
        return database;
    }

    /**
     * Null input returns an empty, non-null ContentValues. tms is stamped with the current time,
     * and findRemoteConfigInfos orders rows by it.
     */
    public static ContentValues createRemoteConfigContentValues(RemoteConfigInfo remoteConfigInfo) {
        ContentValues values = new ContentValues();
        if (Objects.isNull(remoteConfigInfo)) {
            return values;
        }
        try {
            values.put("name", remoteConfigInfo.name);
            values.put("type", remoteConfigInfo.type);
            // String.valueOf turns a null value into the text "null", so after a round trip
            // through the table the value reads back as that string, not as null.
            values.put("value", String.valueOf(remoteConfigInfo.value));
            values.put("source", remoteConfigInfo.source);
            values.put("data_status", remoteConfigInfo.data_status);
            values.put("tms", System.currentTimeMillis());
            values.put("subject_name", remoteConfigInfo.subject_name);
            values.put("subject_value", remoteConfigInfo.subject_value);
            values.put("group_id", remoteConfigInfo.group_id);
            values.put("entity_id", remoteConfigInfo.entity_id);
            values.put("status", remoteConfigInfo.status);
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "createRemoteConfigContentValues", e);
        }
        return values;
    }

    /**
     * Returns the first row unread, or null if the database is unavailable or the query threw. The
     * caller must close it.
     */
    public static Cursor findOne(SeDbHelper seDbHelper, String name) {
        Cursor cursor = null;
        SQLiteDatabase database = getDatabase(seDbHelper);
        if (SolarEngineUtils.isDatabaseUnAvailable(database)) {
            return cursor;
        }
        SolarEngineUtils.beginTransaction(database);
        try {
            // The third argument is a null cancellation signal.
            cursor = database.rawQuery("SELECT * FROM se_remote_config WHERE name = ? " + "and process = ?", new String[]{name, SolarEngine.getInstance().getProcessName()}, null);
            SolarEngineUtils.transactionSuccess(database);
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "findOne", e);
        } finally {
            SolarEngineUtils.endTransaction(database);
        }
        return cursor;
    }

    public static Cursor findRemoteConfigInfos(SeDbHelper seDbHelper) {
        Cursor cursor = null;
        SQLiteDatabase database = getDatabase(seDbHelper);
        if (SolarEngineUtils.isDatabaseUnAvailable(database)) {
            return cursor;
        }
        SolarEngineUtils.beginTransaction(database);
        try {
            // Ascending tms, so the rows written longest ago come first.
            cursor = database.rawQuery("SELECT * FROM se_remote_config WHERE process = ? ORDER BY tms ASC", new String[]{SolarEngine.getInstance().getProcessName()}, null);
            SolarEngineUtils.transactionSuccess(database);
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "findRemoteConfigInfos", e);
        } finally {
            SolarEngineUtils.endTransaction(database);
        }
        return cursor;
    }

    /**
     * Precondition: the cursor must already sit on a valid row, because the do-while reads before
     * it moves; checkCursorAvailable sets this up. A null cursor or a missing column is caught,
     * and the rows parsed up to that point are returned, possibly none.
     */
    public static List<RemoteConfigInfo> parseRemoteConfigInfos(Cursor cursor) {
        List<RemoteConfigInfo> remoteConfigInfos = new ArrayList<>();
        try {
            do {
                RemoteConfigInfo remoteConfigInfo = new RemoteConfigInfo();
                // Column indexes are looked up again for every row.
                int nameIndex = cursor.getColumnIndexOrThrow("name");
                remoteConfigInfo.name = cursor.getString(nameIndex);

                int dataStatusIndex = cursor.getColumnIndexOrThrow("data_status");
                remoteConfigInfo.data_status = cursor.getInt(dataStatusIndex);

                int typeIndex = cursor.getColumnIndexOrThrow("type");
                remoteConfigInfo.type = cursor.getInt(typeIndex);

                int valueIndex = cursor.getColumnIndexOrThrow("value");
                remoteConfigInfo.value = cursor.getString(valueIndex);

                int sourceIndex = cursor.getColumnIndexOrThrow("source");
                remoteConfigInfo.source = cursor.getInt(sourceIndex);

                int subjectIndex = cursor.getColumnIndexOrThrow("subject_name");
                remoteConfigInfo.subject_name = cursor.getString(subjectIndex);

                int subjectValueIndex = cursor.getColumnIndexOrThrow("subject_value");
                remoteConfigInfo.subject_value = cursor.getString(subjectValueIndex);

                int groupIdIndex = cursor.getColumnIndexOrThrow("group_id");
                remoteConfigInfo.group_id = cursor.getString(groupIdIndex);

                int entityIdIndex = cursor.getColumnIndexOrThrow("entity_id");
                remoteConfigInfo.entity_id = cursor.getString(entityIdIndex);

                int statusIndex = cursor.getColumnIndexOrThrow("status");
                remoteConfigInfo.status = cursor.getInt(statusIndex);
                remoteConfigInfos.add(remoteConfigInfo);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "parseRemoteConfigInfo", e);
        }
        return remoteConfigInfos;
    }

    /**
     * Reads only the cursor's current row and never returns null. If a column is missing, the
     * fields read before it keep their values and the rest keep their defaults.
     */
    public static RemoteConfigInfo parseRemoteConfigInfo(Cursor cursor) {
        RemoteConfigInfo remoteConfigInfo = new RemoteConfigInfo();
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            remoteConfigInfo.name = cursor.getString(nameIndex);

            int typeIndex = cursor.getColumnIndexOrThrow("type");
            remoteConfigInfo.type = cursor.getInt(typeIndex);

            int dataStatusIndex = cursor.getColumnIndexOrThrow("data_status");
            remoteConfigInfo.data_status = cursor.getInt(dataStatusIndex);

            int valueIndex = cursor.getColumnIndexOrThrow("value");
            remoteConfigInfo.value = cursor.getString(valueIndex);

            int sourceIndex = cursor.getColumnIndexOrThrow("source");
            remoteConfigInfo.source = cursor.getInt(sourceIndex);

            int subjectIndex = cursor.getColumnIndexOrThrow("subject_name");
            remoteConfigInfo.subject_name = cursor.getString(subjectIndex);

            int subjectValueIndex = cursor.getColumnIndexOrThrow("subject_value");
            remoteConfigInfo.subject_value = cursor.getString(subjectValueIndex);

            int groupIdIndex = cursor.getColumnIndexOrThrow("group_id");
            remoteConfigInfo.group_id = cursor.getString(groupIdIndex);

            int entityIdIndex = cursor.getColumnIndexOrThrow("entity_id");
            remoteConfigInfo.entity_id = cursor.getString(entityIdIndex);

            int statusIndex = cursor.getColumnIndexOrThrow("status");
            remoteConfigInfo.status = cursor.getInt(statusIndex);
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "parseRemoteConfigInfo", e);
        }
        return remoteConfigInfo;
    }

    /**
     * True only for a non-null cursor that has rows and could move to the first one. As a side
     * effect the cursor is left on that row, ready for the parse methods.
     */
    public static boolean checkCursorAvailable(Cursor cursor) {
        try {
            if (null != cursor && cursor.getCount() > 0 && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "checkCursorAvailable", e);
        }
        return false;
    }

    /**
     * subjectId is the primary key of se_shunt across all processes. SQLiteDatabase.insert returns
     * -1 instead of throwing on a conflict, so a second row with an existing subjectId is dropped
     * and the first one is kept.
     */
    public static void insertShunt(SeDbHelper seDbHelper, ContentValues values) {
        SQLiteDatabase database = getDatabase(seDbHelper);
        if (SolarEngineUtils.isDatabaseUnAvailable(database)) {
            return;
        }
        SolarEngineUtils.beginTransaction(database);
        try {
            // A null values argument throws here, and the exception is caught and logged below.
            values.put("process", SolarEngine.getInstance().getProcessName());
            database.insert("se_shunt", null, values);
            SolarEngineUtils.transactionSuccess(database);
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "insertShunt", e);
        } finally {
            SolarEngineUtils.endTransaction(database);
        }
    }

    /**
     * The cursor holds one row whose only column is count(*) over rows matching all five fields,
     * the current process included. The caller reads it with getInt(0) after checkCursorAvailable.
     */
    public static Cursor isReportShuntEvent(SeDbHelper seDbHelper, String subjectId, String groupId, String entityId, String appkey) {
        Cursor cursor = null;
        SQLiteDatabase database = getDatabase(seDbHelper);
        if (SolarEngineUtils.isDatabaseUnAvailable(database)) {
            return cursor;
        }
        SolarEngineUtils.beginTransaction(database);
        try {
            cursor = database.rawQuery("SELECT count(*) FROM se_shunt WHERE subjectId = ? AND groupId = ? " + "AND entityId = ? " + "AND appkey = ? " + "AND process = ?", new String[]{subjectId, groupId, entityId, appkey, SolarEngine.getInstance().getProcessName()}, null);
            SolarEngineUtils.transactionSuccess(database);
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "isReportShuntEvent", e);
        } finally {
            SolarEngineUtils.endTransaction(database);
        }
        return cursor;
    }


}
