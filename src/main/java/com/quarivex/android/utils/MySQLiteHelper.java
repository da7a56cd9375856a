package com.quarivex.android.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarivex.android.objects.InfoTable;

public class MySQLiteHelper extends SQLiteOpenHelper {

    private final static String DATABASE_NAME = "oznoztvdb.db";
    /**
     * onUpgrade runs only when this number rises above the stored one. While it stays at 1, tables
     * and columns are added by UpgradeVersion.quarivexUpgradeDb.
     */
    private final static int DATABASE_VERSION = 1;

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // This runs only when the database file does not exist yet.
        InfoTable.createTable(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
