/*
 * Stores flight records in one SQLite table, fly_table, inside flyInfo.db, reached through a
 * shared helper that getInstance creates on first use. onCreate builds the table for a new
 * install, and onUpgrade brings an older database up to version 4, either by adding columns or by
 * rebuilding the table. The query, update, delete and insert methods all lock on the class and
 * work through the shared instance rather than the receiver. Each opens a database for one
 * operation and closes it again, so getInstance must have been called first or they do nothing.
 */
package com.hy.syma.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FlyDBHelper extends SQLiteOpenHelper {


    private SQLiteDatabase db;
    /**
     * Schema version passed to SQLiteOpenHelper; raising it makes onUpgrade run with the stored
     * version as oldVersion, and each upgrade path ends at the column set onCreate builds.
     */
    public static final int VERSION = 4;
    private static FlyDBHelper flyDBHelper;

    /**
     * Removes the renamed copy once the version-1 rebuild has copied its rows into the new table.
     */
    private static final String DROP_TBL_MOOD = "drop table fly_table_4";
    /**
     * Full current schema used by the version-1 rebuild; it has the same columns as onCreate in a
     * different order, which does not matter because every query and insert names its columns.
     */
    private static final String CREATE_tbl_Mood = "create table fly_table(" +
            "id integer primary key autoincrement," +
            "f_network_id int," +
            "f_gpx varchar(256)," +
            "f_app_id int," +
            "f_date data," +
            "f_start_time data," +
            "f_location varchar(30)," +
            "f_time time," +
            "f_distance real," +
            "f_altitude real," +
            "f_speed real," +
            "f_photo int," +
            "f_video int)";

    /**
     * First step of the version-1 rebuild: moving the old table aside frees the name fly_table for
     * the new schema.
     */
    private static final String CREATE_tbl_Mood_temp = "alter table fly_table rename to fly_table_4";
    private static final String TAG = "FlyDBHelper";

    /**
     * Copies only the listed columns and keeps each id, so f_network_id, f_gpx, f_app_id and
     * f_start_time are null in the migrated rows.
     */
    private static final String INSERT_DATA_MOOD = "insert into fly_table(id  " +
            " ,f_date ,f_location  ,f_time ,f_distance  ,f_altitude  ,f_speed  ,f_photo  ,f_video) select " +
            "id   ,f_date ,f_location  ,f_time ,f_distance  ,f_altitude  ,f_speed  ,f_photo  ,f_video from fly_table_4";

    /**
     * Creates the helper on the first call and returns that same instance afterwards, ignoring the
     * context passed later; this stored instance is the one every data method checks and uses.
     */
    public static FlyDBHelper getInstance(Context context) {

        if (flyDBHelper == null) {
            flyDBHelper = new FlyDBHelper(context, "flyInfo.db", null, VERSION);
        }
        return flyDBHelper;
    }

    public FlyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                       int version) {
        super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        db = sqLiteDatabase;
        // Version-4 schema for a fresh install; every onUpgrade path must end at these same
        // columns so upgraded and new installs match.
        String sql = "create table fly_table(id integer primary key autoincrement,f_network_id int,f_date data,f_app_id int,f_gpx varchar(256),f_start_time data,f_location varchar(30),f_time time,f_distance real,f_altitude real,f_speed real,f_photo int,f_video int)";
        Log.i(TAG, "create DB sql:" + sql);
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Each statement adds the one column its target version introduced; running one on a table
        // that already has the column makes SQLite reject it.
        String sql_v3 = "alter table fly_table add column f_app_id int";
        String sql_v4 = "alter table fly_table add column f_start_time data";
        Log.i(TAG, "create DB sql:" + oldVersion + " " + newVersion + " ");
        if (newVersion > oldVersion) {
            // Version 2 falls through to the version-3 step, so each missing column is added in
            // order. A version-1 database is rebuilt with the full current column set.
            switch (oldVersion) {
                case 1:
                    Log.d(TAG, "create DB sql queryData:beginTransaction");
                    // 旧表改名，重建新表后迁移数据，再删除旧表
                    sqLiteDatabase.execSQL(CREATE_tbl_Mood_temp);
                    sqLiteDatabase.execSQL(CREATE_tbl_Mood);
                    sqLiteDatabase.execSQL(INSERT_DATA_MOOD);
                    sqLiteDatabase.execSQL(DROP_TBL_MOOD);
                    Log.w(TAG, "create DB sql queryData:endTransaction");
                    // Stops the version-1 path from reaching the add-column steps, because the
                    // rebuilt table already has those columns.
                    break;
                case 2:
                    sqLiteDatabase.execSQL(sql_v3);
                case 3:
                    sqLiteDatabase.execSQL(sql_v4);
                    break;
            }

        }
    }

    /**
     * Reads every row of fly_table into a new list, in whatever order the database returns them.
     * The result is an empty list for an empty table, and null when getInstance never ran or any
     * step throws, so callers must check for null.
     */
    public List<FlyRecorderInfo> queryData() {
        Log.i(TAG, "create DB sql queryData:");
        try {
            synchronized (FlyDBHelper.class) {
                if (flyDBHelper != null) {
                    List<FlyRecorderInfo> InnerRecorderInfo = new ArrayList<>();
                    // 调用 SQLiteOpenHelper 的 getWritableDatabase（）/getReadableDatabase（）方法
                    SQLiteDatabase db = flyDBHelper.getReadableDatabase();

                    // 参数1表名
                    // 参数2要想显示的列
                    // 参数3和参数4 where 子句
                    // 参数5 对结果进行分组
                    // 参数6 对分组结果添加一个 having 声明
                    // 参数7 对结果进行排序
                    Cursor cursor = db.query("fly_table", new String[]{"id", "f_network_id", "f_app_id", "f_gpx", "f_date", "f_start_time", "f_location", "f_time", "f_distance", "f_altitude", "f_speed", "f_photo", "f_video"},
                            null, null, null, null, null);

                    // 遍历游标
                    try {
                    // Columns are looked up by name, so their order in the projection or in either
                    // create statement doesn't matter.
                    while (cursor.moveToNext()) {
                        FlyRecorderInfo flyRecorderInfo = new FlyRecorderInfo();
                        flyRecorderInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        flyRecorderInfo.setNetworkId(cursor.getInt(cursor.getColumnIndex("f_network_id")));
                        flyRecorderInfo.setAppId(cursor.getInt(cursor.getColumnIndex("f_app_id")));
                        flyRecorderInfo.setGpx(cursor.getString(cursor.getColumnIndex("f_gpx")));
                        flyRecorderInfo.setDate(cursor.getString(cursor.getColumnIndex("f_date")));
                        flyRecorderInfo.setStartFlyTime(cursor.getString(cursor.getColumnIndex("f_start_time")));
                        flyRecorderInfo.setLocation(cursor.getString(cursor.getColumnIndex("f_location")));
                        flyRecorderInfo.setTime(cursor.getString(cursor.getColumnIndex("f_time")));
                        flyRecorderInfo.setDistance(cursor.getFloat(cursor.getColumnIndex("f_distance")));
                        flyRecorderInfo.setAltitude(cursor.getFloat(cursor.getColumnIndex("f_altitude")));
                        flyRecorderInfo.setSpeed(cursor.getFloat(cursor.getColumnIndex("f_speed")));
                        flyRecorderInfo.setPhotoCount(cursor.getInt(cursor.getColumnIndex("f_photo")));
                        flyRecorderInfo.setVideoCount(cursor.getInt(cursor.getColumnIndex("f_video")));
                        Log.i(TAG, flyRecorderInfo.toString());
                        InnerRecorderInfo.add(flyRecorderInfo);
                    }
                    } finally {
                        // Closing in finally frees the cursor even when a getter throws; the outer
                        // catch then turns that failure into a null result.
                        cursor.close();
                    }

                    // 关闭数据库
                    db.close();
                    return InnerRecorderInfo;
                }

            }


        } catch (Exception e) {
            Log.e(TAG, "create DB sql queryData:" + e.toString());
        }


        return null;
    }

    /**
     * Sets f_network_id to network_db_id and f_app_id to network_id on the row with the given id.
     * For example, updateData(7, 12, 3) stores 12 and 3 in row 7; an id that doesn't exist changes
     * nothing and reports nothing.
     */
    public void updateData(int id, int network_db_id, int network_id) {
        synchronized (FlyDBHelper.class) {
            if (flyDBHelper != null) {
                // 调用 SQLiteOpenHelper 的 getWritableDatabase（）/getReadableDatabase（）方法
                SQLiteDatabase db = flyDBHelper.getWritableDatabase();
                ContentValues values = new ContentValues();

                values.put("f_network_id", network_db_id);
                values.put("f_app_id", network_id);

                db.update("fly_table", values, "id=?", new String[]{String.valueOf(id)});

                db.close();


            }
        }
    }

    /**
     * Deletes the rows whose ids are listed, binding each id to its own placeholder.
     */
    public void deleteData(String[] ids) {
        synchronized (FlyDBHelper.class) {

            if (flyDBHelper != null) {
                SQLiteDatabase db = flyDBHelper.getWritableDatabase();
                String whereClause = "id=?";
                // Adds one " or id=?" for each id after the first so the placeholder count matches
                // the array; ids {"4","9"} give "id=? or id=?".
                for (int i = 1; i < ids.length; i++) {
                    whereClause = whereClause + " or id=?";
                }
                Log.i(TAG, "deleteData whereClause:" + whereClause);
                db.delete("fly_table", whereClause, ids);
                db.close();
            }
        }
    }

    /**
     * Empties fly_table but keeps the table and its schema.
     */
    public void deleteAllData() {
        synchronized (FlyDBHelper.class) {
            if (flyDBHelper != null) {
                // 调用 SQLiteOpenHelper 的 getWritableDatabase（）/getReadableDatabase（）方法
                SQLiteDatabase db = flyDBHelper.getWritableDatabase();
                db.delete("fly_table", null, null);
                db.close();
            }

        }
    }

    /**
     * Adds one row. Date, start time, location and track come from the record, and the
     * measurements and appId come from the arguments. The id comes from autoincrement, and
     * f_network_id stays null until updateData sets it.
     */
    public void insertData(FlyRecorderInfo flyRecorderInfo, String timeString, float distance, float altitude, float speed, int photoCount, int videoCount, int appId) {
        synchronized (FlyDBHelper.class) {
            if (flyDBHelper != null) {
                SQLiteDatabase db = flyDBHelper.getWritableDatabase();
                ContentValues values = new ContentValues();

                values.put("f_date", flyRecorderInfo.getDate());
                values.put("f_start_time", flyRecorderInfo.getStartFlyTime());
                values.put("f_location", flyRecorderInfo.getLocation());
                values.put("f_time", timeString);
                values.put("f_distance", distance);
                values.put("f_altitude", altitude);
                values.put("f_speed", speed);
                values.put("f_photo", photoCount);
                values.put("f_video", videoCount);
                values.put("f_app_id", appId);
                values.put("f_gpx", flyRecorderInfo.getGpx());

                db.insert("fly_table", null, values);
                db.close();

            }
        }


    }


}
