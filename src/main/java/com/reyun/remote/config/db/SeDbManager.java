/*
 * A process-wide singleton that fronts the two remote-config tables. initDatabase must first be
 * given a non-null Context; until then every other method returns early with null, an empty list
 * or false. Each public data method holds one of two static locks, one per table, around the
 * SQLiteUtils call and any cursor parsing, and closes cursors in finally. Exceptions are logged
 * and turned into those same default results.
 */
package com.reyun.remote.config.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.reyun.remote.config.info.RemoteConfigInfo;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.SolarEngineLogger;
import com.reyun.solar.engine.utils.SolarEngineUtils;

import java.util.ArrayList;
import java.util.List;

public final class SeDbManager {
    public static final String TAG = "SeDbManager";
    /**
     * One lock per table, so work on remote config and work on shunt rows do not block each other.
     */
    public static final Object lockRemoteConfigTable = new Object();
    public static final Object lockShuntTable = new Object();
    /**
     * Both context and seDbHelper are set by initDatabase; the other methods test both before
     * doing anything.
     */
    public Context context;
    public SeDbHelper seDbHelper;

    private SeDbManager() {
    }

    public static SeDbManager getInstance() {
        return ClassHolder.SOLAR_ENGINE_DATABASE_MANAGER;
    }

    /**
     * Server端建议上传存储
     */
    public void rcServerInsert(RemoteConfigInfo remoteConfigInfo) {
        if (Objects.isNull(remoteConfigInfo) || Objects.isNull(context)
                || Objects.isNull(seDbHelper)) {
            return;
        }
        try {
            synchronized (lockRemoteConfigTable) {
                // The values are built and written under one lock, so an insert and an rcRemoveAll
                // from this manager never interleave.
                ContentValues values = SQLiteUtils.createRemoteConfigContentValues(remoteConfigInfo);
                SQLiteUtils.rcServerInsert(seDbHelper, values);
            }
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "rcServerInsert", e);
        }
    }

    public void rcRemoveAll() {
        if (Objects.isNull(context) || Objects.isNull(seDbHelper)) {
            return;
        }
        try {
            synchronized (lockRemoteConfigTable) {
                SQLiteUtils.rcRemoveAll(seDbHelper);
            }
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "rcRemoveAll", e);
        }
    }

    /**
     * Returns null for an empty name, a missing row or any error; otherwise it returns the first
     * matching row for this process.
     */
    public RemoteConfigInfo findOne(String name) {
        if (Objects.isNull(context) || Objects.isNull(seDbHelper)
                || TextUtils.isEmpty(name)) {
            return null;
        }
        Cursor cursor = null;
        RemoteConfigInfo remoteConfigInfo = null;
        try {
            synchronized (lockRemoteConfigTable) {
                cursor = SQLiteUtils.findOne(seDbHelper, name);
                boolean isAvailable = SQLiteUtils.checkCursorAvailable(cursor);
                if (!isAvailable) {
                    // The finally block still closes the cursor on this early return.
                    return null;
                }
                if (cursor != null) {
                    remoteConfigInfo = SQLiteUtils.parseRemoteConfigInfo(cursor);
                }
            }
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "findOne", e);
            return null;
        } finally {
            SolarEngineUtils.closeCurse(cursor);
        }

        return remoteConfigInfo;

    }

    /**
     * Never returns null, and the list is ordered oldest tms first. A parse error part-way through
     * yields the rows read before it.
     */
    public List<RemoteConfigInfo> findRemoteConfigInfos() {
        if (Objects.isNull(context) || Objects.isNull(seDbHelper)) {
            return new ArrayList<>();
        }
        Cursor cursor = null;
        List<RemoteConfigInfo> remoteConfigInfos = new ArrayList<>();
        try {
            synchronized (lockRemoteConfigTable) {
                cursor = SQLiteUtils.findRemoteConfigInfos(seDbHelper);
                boolean isAvailable = SQLiteUtils.checkCursorAvailable(cursor);
                if (!isAvailable) {
                    return remoteConfigInfos;
                }
                remoteConfigInfos = SQLiteUtils.parseRemoteConfigInfos(cursor);
            }
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "findRemoteConfigInfos", e);
        } finally {
            SolarEngineUtils.closeCurse(cursor);
        }

        return remoteConfigInfos;

    }

    /**
     * Each call builds a new SeDbHelper and replaces the previous one. A null context clears the
     * stored context but keeps any earlier helper, so the other methods then return early.
     */
    public synchronized void initDatabase(Context context) {
        this.context = context;
        if (Objects.isNull(context)) {
            SolarEngineLogger.error(TAG, "database init failed,context is null");
            return;
        }
        seDbHelper = new SeDbHelper(context);
    }


    /**
     * Null arguments are stored as NULL. If the subjectId already exists, the earlier row is kept.
     */
    public void insertShunt(String subjectId, String groupId, String entityId, String appkey) {
        if (Objects.isNull(context) || Objects.isNull(seDbHelper)) {
            return;
        }

        try {
            synchronized (lockShuntTable) {
                ContentValues values = new ContentValues();
                values.put("subjectId", subjectId);
                values.put("groupId", groupId);
                values.put("entityId", entityId);
                values.put("appkey", appkey);
                SQLiteUtils.insertShunt(seDbHelper, values);
            }
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "insertShunt", e);
        }
    }

    /**
     * Synchronized on the instance as well as the shunt lock, so this check also waits on
     * initDatabase.
     */
    public synchronized boolean isReportShuntEvent(String subjectId, String groupId, String entityId, String appkey) {
        if (Objects.isNull(context) || Objects.isNull(seDbHelper)) {
            return false;
        }
        Cursor cursor = null;
        try {
            synchronized (lockShuntTable) {
                cursor = SQLiteUtils.isReportShuntEvent(seDbHelper, subjectId, groupId, entityId, appkey);
                boolean isAvailable = SQLiteUtils.checkCursorAvailable(cursor);
                if (!isAvailable) {
                    return false;
                }
                int count = 0;
                if (cursor != null) {
                    // count(*) is column 0 of the single result row, which checkCursorAvailable
                    // has already made current.
                    count = cursor.getInt(0);
                }
                return count > 0;
            }
        } catch (Exception e) {
            SolarEngineLogger.error(TAG, "isReportShuntEvent", e);
        } finally {
            SolarEngineUtils.closeCurse(cursor);
        }
        return false;

    }


    /**
     * Initialization-on-demand holder: the instance is created when getInstance first touches this
     * class, and JVM class initialization makes that thread-safe.
     */
    public static final class ClassHolder {
        public static final SeDbManager SOLAR_ENGINE_DATABASE_MANAGER = new SeDbManager();
    }
}
