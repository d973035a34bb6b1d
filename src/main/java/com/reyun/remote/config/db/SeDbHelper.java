/*
 * Opens the remote-config database file at schema version 4 and defines its two tables:
 * se_remote_config, which shares the file's name, and se_shunt. Both onCreate and onUpgrade touch
 * the tables only when the remote config SDK route reports support. An upgrade from any older
 * version drops and recreates both tables, so all stored rows are discarded and the stored
 * combination_id is cleared.
 */
package com.reyun.remote.config.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.reyun.solar.engine.core.SolarEngine;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.SharedPreferenceManager;
import com.reyun.solar.engine.utils.SolarEngineLogger;

public final class SeDbHelper extends SQLiteOpenHelper {
    public static final String TAG = "SeDbHelper";
    public static final String SE_DATABASE_NAME = "se_remote_config";
    /**
     * Raising this number makes onUpgrade run on existing databases, which wipes both tables.
     */
    public static final int SE_DATABASE_VERSION = 4;

    public static final String DROP_SE_REMOTE_CONFIG_TABLE = "drop table if exists " + SE_DATABASE_NAME;

    /**
     * name is not declared unique; SQLiteUtils.rcServerInsert keeps one row per name and process
     * by deleting before it inserts.
     */
    public static final String CREATE_REMOTE_CONFIG_TABLE = "CREATE TABLE IF NOT EXISTS " + SE_DATABASE_NAME + "(_id integer primary key autoincrement , "
            + "name" + " text ,"
            + "type" + " integer ,"
            + "data_status" + " integer ,"
            + "source" + " integer ,"
            + "value" + " text ,"
            + "tms" + " integer,"
            + "status" + " integer,"
            + "subject_name" + " text,"
            + "subject_value" + " text,"
            + "group_id" + " text,"
            + "process" + " text,"
            + "entity_id" + " text )";

    public static final String DROP_SE_SHUNT_TABLE = "drop table if exists se_shunt";

    /**
     * subjectId alone is the primary key, so at most one row can exist per subjectId whatever its
     * process or group.
     */
    public static final String CREATE_SHUNT_TABLE = "CREATE TABLE IF NOT EXISTS " +
            "se_shunt" +
            "(subjectId text primary key , " +
            "groupId" + " text ," +
            "appkey" + " text ," +
            "process" + " text," +
            "entityId" + " text )";

    public SeDbHelper(Context context) {
        super(context, SE_DATABASE_NAME, null, SE_DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (Objects.isNull(db)) {
            SolarEngineLogger.error(TAG, "event table create failed");
            return;
        }

        /*
          判断是否需要新建表
         */
        if(SolarEngine.getInstance().getRemoteConfigSDKRoute().isSupportRemoteConfigSDK()){
            // When support is off, onCreate adds no tables, yet the version is still recorded, so
            // the tables appear only through a later onUpgrade.
            db.execSQL(CREATE_REMOTE_CONFIG_TABLE);
            /*
            创建表
             */
            db.execSQL(CREATE_SHUNT_TABLE);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (Objects.isNull(db)) {
            return;
        }

        if(SolarEngine.getInstance().getRemoteConfigSDKRoute().isSupportRemoteConfigSDK()){
            /*
            删除之前的表
             */
            db.execSQL(DROP_SE_REMOTE_CONFIG_TABLE);
            db.execSQL(CREATE_REMOTE_CONFIG_TABLE);

            db.execSQL(DROP_SE_SHUNT_TABLE);
            db.execSQL(CREATE_SHUNT_TABLE);

            // Reset to an empty string together with the table wipe.
            SharedPreferenceManager.getInstance().putString("combination_id", "");
        }
    }
}
