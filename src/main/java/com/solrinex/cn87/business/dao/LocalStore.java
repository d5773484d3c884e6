/*
 * Opens and owns the app's local SQLite file through SQLiteOpenHelper and keeps one shared
 * instance, handed out by instance(). On first open, onCreate builds both tables; raising
 * DB_VERSION runs onUpgrade, which drops and rebuilds them, so every stored row is lost. insert,
 * update, query and delete each ask the helper for the database on every call, and the helper
 * opens it once and reuses it.
 */
package com.solrinex.cn87.business.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrinex.cn87.cn87App;

/**
 * Owner of the local database with the "contact" and "my_group" tables (columns named in DBUtils).
 * The methods hand on to SQLiteDatabase with the same arguments and results.
 */
public class LocalStore extends SQLiteOpenHelper {

    private static final String DB_NAME = "localstore.db";
    private static final int DB_VERSION = 1;

    private static LocalStore mInstance = null;

    /**
     * Read only in instance(), as the identity the cached helper is checked against.
     */
    private final Context mContext;

    private LocalStore(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    /**
     * Made again when the application object has changed (a new process or a new test).
     */
    public static synchronized LocalStore instance() {
        Context context = cn87App.instance().getApplicationContext();
        // Compares references, not equals, so only a different context object makes a new helper.
        if (mInstance == null || mInstance.mContext != context) {
            mInstance = new LocalStore(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The _ID column is AUTOINCREMENT, so row ids are not reused even after rows are deleted.
        db.execSQL("CREATE TABLE contact (" + DBUtils._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DBUtils.CONTACT_ID + " TEXT, " + DBUtils.CONTACT_NAME + " TEXT, "
                + DBUtils.CONTACT_PINYIN + " TEXT, " + DBUtils.CONTACT_ICON + " TEXT, "
                + DBUtils.CONTACT_TYPE + " INTEGER)");
        db.execSQL("CREATE TABLE my_group (" + DBUtils._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DBUtils.GROUP_ID + " TEXT, " + DBUtils.GROUP_NAME + " TEXT, "
                + DBUtils.GROUP_ICON + " TEXT, " + DBUtils.GROUP_TYPE + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS contact");
        db.execSQL("DROP TABLE IF EXISTS my_group");
        onCreate(db);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row id, or -1 if the insert failed.
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        // Opens the database for reading; the caller owns the returned Cursor and must close it.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
