/*
 * Caches one JSON object as text in a SQLite table, and this class keeps it to at most one row.
 * SaveJsonSubCat deletes every row and then inserts the new text, GetSubCat parses the first row
 * back into a JSONObject, and isItemAvailable reports whether any row exists. Each method opens
 * the database itself, and failures are logged and turned into null or false rather than thrown.
 */
package com.valbelor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONObject;

public class DataBaseHandler extends SQLiteOpenHelper implements Listener {
    private static final String DB_NAME = "Database.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_JSON = "sub_cat";

    /**
     * The url column is declared but never written here, so it stays null in stored rows.
     */
    String CREATE_TABLE_JSON = "CREATE TABLE " + TABLE_JSON + " (url TEXT,  array  TEXT)";

    //drop table
    String DROP_TABLE_JSON = "DROP TABLE IF EXISTS " + TABLE_JSON;

    public DataBaseHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_JSON);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the cached JSON instead of migrating it; the next save fills the table
        // again.
        db.execSQL(DROP_TABLE_JSON);
        onCreate(db);
    }

    /**
     * Every call replaces the stored row, so GetSubCat reads the newest object.
     * Errors are logged, not thrown.
     */
    @Override
    public void SaveJsonSubCat(JSONObject jsonObject) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("array", jsonObject.toString());
            // Replacing the row
            db.delete(TABLE_JSON, null, null);
            db.insert(TABLE_JSON, null, cv);
            db.close(); // Closing database connection
        } catch (Exception e) {
            Log.e("problem", "" + e);
        }
    }

    @Override
    public JSONObject GetSubCat() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Select All Query
        try {
            String selectQuery = "SELECT  * FROM " + TABLE_JSON;
            Cursor cursor = db.rawQuery(selectQuery, null);
            // only the first row is read
            JSONObject jsonObject;
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Stored text that fails to parse throws JSONException, which the catch logs
                    // before null is returned.
                    jsonObject = new JSONObject(cursor.getString(cursor.getColumnIndex("array")));
                    cursor.close();
                    db.close();
                    return jsonObject;
                }
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("error", "" + e);
        }
        // Null means either no row or a read or parse failure; callers cannot tell these apart.
        return null;
    }

    @Override
    public boolean isItemAvailable() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Select All Query
        try {
            String selectQuery = "SELECT  * FROM " + TABLE_JSON;
            Cursor cursor = db.rawQuery(selectQuery, null);
            // Any row counts, without checking that its text parses.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    cursor.close();
                    db.close();
                    return true;
                }
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e("error", "" + e);
        }
        return false;
    }


}
