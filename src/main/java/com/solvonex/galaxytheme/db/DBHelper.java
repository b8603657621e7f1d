/*
 * Stores favourites and downloaded file paths in a SQLite database opened through a lazily created
 * singleton on the application context. The favourites table keeps a preview URL and an original
 * URL per row and is looked up and deleted by preview URL; the downloads table keeps one path per
 * row. Both list readers go through one helper that orders by id, so the two favourite columns
 * line up index by index.
 */
package com.solvonex.galaxytheme.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solvonex.galaxytheme.singleton.MyApplication;

import java.util.ArrayList;

/**
 * The favourites (preview and original URL of each) and the downloaded files' paths, each in the
 * order they were added.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String FAVORITES = "favorites";
    private static final String DOWNLOADS = "downloads";
    /**
     * Created on the first getInstance and shared by all callers after that.
     */
    private static DBHelper instance;

    private DBHelper(Context context) {
        // Version 1 with an empty onUpgrade: the schema is only ever built by onCreate on a new
        // database.
        super(context, "galaxytheme.db", null, 1);
    }

    public static synchronized DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper(MyApplication.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids keep growing and are never reused, so ordering by id gives insertion
        // order.
        db.execSQL("CREATE TABLE " + FAVORITES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, medium TEXT, original TEXT)");
        db.execSQL("CREATE TABLE " + DOWNLOADS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, location TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean getFavorite(String medium) {
        try (Cursor cursor = getReadableDatabase().query(FAVORITES, new String[]{"id"}, "medium = ?",
                new String[]{medium}, null, null, null)) {
            // True when at least one row has this preview URL.
            return cursor.moveToFirst();
        }
    }

    public void addToFavorites(String medium, String original) {
        ContentValues values = new ContentValues();
        values.put("medium", medium);
        values.put("original", original);
        // No uniqueness is enforced, so adding the same picture twice stores two rows.
        getWritableDatabase().insert(FAVORITES, null, values);
    }

    public void removeFromFavorites(String medium) {
        // Deletes every row with this preview URL, duplicates included.
        getWritableDatabase().delete(FAVORITES, "medium = ?", new String[]{medium});
    }

    public ArrayList<String> getAllFavoriteItems() {
        return column(FAVORITES, "medium");
    }

    /**
     * The originals of the rows getAllFavoriteItems lists, in the same order.
     */
    public ArrayList<String> getAllFavoriteOriginal() {
        return column(FAVORITES, "original");
    }

    public void addLocation(String location) {
        ContentValues values = new ContentValues();
        values.put("location", location);
        getWritableDatabase().insert(DOWNLOADS, null, values);
    }

    public ArrayList<String> getAllLocation() {
        return column(DOWNLOADS, "location");
    }

    public void deleteSingleRow(String location) {
        // Deletes every row with this path; the file on disk is left as it is.
        getWritableDatabase().delete(DOWNLOADS, "location = ?", new String[]{location});
    }

    private ArrayList<String> column(String table, String column) {
        ArrayList<String> list = new ArrayList<>();
        // Ordering by id gives oldest first; callers that want newest first reverse the list.
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{column}, null, null,
                null, null, "id")) {
            while (cursor.moveToNext()) {
                // Index 0 because the query selects just the one requested column.
                list.add(cursor.getString(0));
            }
        }
        return list;
    }
}
