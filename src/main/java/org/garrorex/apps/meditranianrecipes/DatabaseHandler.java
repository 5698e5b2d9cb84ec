/*
 * Opens the recipes.db SQLite file through SQLiteOpenHelper and reads the saved favourite names
 * back as favouriteobject values. onCreate builds the favourites table the first time the file is
 * opened. onUpgrade drops that table and builds it again, so any rise in DATABASE_VERSION discards
 * every saved favourite.
 */
package org.garrorex.apps.meditranianrecipes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app's SQLite database. It holds the favourites table: one row for each saved recipe name.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "recipes.db";
    public static final String TABLE_FAVOURITES = "favourites";
    public static final String KEY_ID = "id";
    public static final String KEY_RECIPE_NAME = "recipe_name";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out, as the
        // tests do. Nothing makes recipe_name unique, so saving the same name twice gives two
        // rows.
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITES + " (" + KEY_ID + " INTEGER PRIMARY KEY, "
                + KEY_RECIPE_NAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITES);
        onCreate(db);
    }

    /**
     * Reads every saved favourite, then closes the database: callers make a handler per lookup.
     */
    public ArrayList<favouriteobject> getAllFavourite() {
        ArrayList<favouriteobject> favourites = new ArrayList<>();
        // Only recipe_name is fetched, sorted by id. An empty table gives an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITES, new String[]{KEY_RECIPE_NAME},
                null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            // Column 0 is recipe_name, the only column requested.
            favourites.add(new favouriteobject(cursor.getString(0)));
        }
        cursor.close();
        // This shuts the helper's database. A later getReadableDatabase or getWritableDatabase
        // call on the same handler opens it again.
        close();
        return favourites;
    }
}
