/*
 * Keeps a local SQLite table of alert ids so that each id is recorded once. getOrInsertAlert looks
 * the id up in the aid column and inserts a row only when there is no match. onCreate and
 * onUpgrade build the same alerts schema, and an upgrade drops every stored row.
 */
package app.feed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AlertDatabaseHelper extends SQLiteOpenHelper {
    public AlertDatabaseHelper(Context context) {
        // Version 1; raising it makes existing databases go through onUpgrade.
        super(context, "talamobdb", null, 1);
    }

    // Inserts the alert id if it is not stored yet; returns the new row id, or 0 if it already existed
    public long getOrInsertAlert(int aid) {
        String selection = "aid=?";
        String orderBy = null;
        String groupBy = null;
        String limit = null;
        SQLiteDatabase db = getReadableDatabase();
        AlertRecord alert = new AlertRecord();
        Cursor cursor = db.query("alerts", new String[]{
                "id", "alert", "timestamp", "aid", "visit"
        }, selection, new String[]{
                String.valueOf(aid)
        }, groupBy, orderBy, orderBy, limit);
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                // Only the first matching row is read. AlertRecord keeps just its id, which as an
                // AUTOINCREMENT key is at least 1, so a match makes alertId positive.
                alert = new AlertRecord(cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("alert")),
                        cursor.getString(cursor.getColumnIndex("timestamp")),
                        cursor.getInt(cursor.getColumnIndex("visit")),
                        cursor.getInt(cursor.getColumnIndex("aid"))
                );
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        long rowId = 0;
        // No match leaves the default record with alertId 0, so the insert runs. Example: a first
        // call with aid 42 inserts a row whose other columns take their defaults and returns its
        // id, say 1; a second call with 42 finds it and returns 0. A failed insert returns -1.
        if (alert.alertId <= 0) {
            Log.i("inserter", "" + aid);
            db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("aid", aid);
            rowId = db.insert("alerts", null, values);
            db.close();
        }

        return rowId;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE alerts" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "aid INTEGER DEFAULT 0," +
                "alert TEXT," +
                "timestamp VARCHAR DEFAULT ''," +
                "visit INTEGER DEFAULT 0)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored alert id is lost on a version change, so ids seen before are inserted again
        // afterwards.
        String sql = "DROP TABLE IF EXISTS alerts";
        db.execSQL(sql);
        sql = "CREATE TABLE alerts" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "aid INTEGER DEFAULT 0," +
                "alert TEXT," +
                "timestamp VARCHAR DEFAULT ''," +
                "visit INTEGER DEFAULT 0)";
        db.execSQL(sql);
    }
}
