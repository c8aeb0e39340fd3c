// Stand-in for Android-Download-Manager-Pro's database helper: the SQLite file that holds the download tasks.
package com.golshadi.majid.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    static final String TABLE = "tasks";

    public DatabaseHelper(Context context) {
        super(context.getApplicationContext(), "download_manager.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, songid TEXT, name TEXT,"
                + " extension TEXT, url TEXT, save_address TEXT, size INTEGER NOT NULL DEFAULT 0,"
                + " state INTEGER NOT NULL DEFAULT 0, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
