/*
 * Shares one SQLiteOpenHelper for photopuzzle.db and one writable SQLiteDatabase handle, which
 * delete, query and getDatabase all use. getInstance creates the helper lazily and reopens the
 * handle if it has been closed.
 */
package com.dev.fruit.puzzle.score;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScoreDatabase extends SQLiteOpenHelper {
    private static ScoreDatabase instance;
    /**
     * Passed to the helper; a higher value on a later open makes SQLiteOpenHelper call onUpgrade.
     */
    public static int version = 1;
    private SQLiteDatabase database = getWritableDatabase();

    private ScoreDatabase(Context ctx) {
        super(ctx, "photopuzzle.db", null, version);
    }

    public static ScoreDatabase getInstance(Context context) {
        // The first caller's context is the one kept; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new ScoreDatabase(context);
        }
        if (!instance.database.isOpen()) {
            instance.database = instance.getWritableDatabase();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return this.database.delete(table, whereClause, whereArgs);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades rerun onCreate; the old and new version numbers are not used.
        onCreate(db);
    }

    public Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        return this.database.query(table, projection, selection, selectionArgs, groupBy, having, sortOrder);
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }
}
