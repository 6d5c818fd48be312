/*
 * Creates the SQLite file x7TeamAitMessage49.db at schema version 1 with one x7TeamAitMessageInfo
 * table, which TeamAitMessageDao uses to store rows per team, message uuid and mid.
 */
package com.netease.nim.uikit.x7.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TeamAitMessageOpenHelper extends SQLiteOpenHelper {

    public TeamAitMessageOpenHelper(Context context) {
        super(context, "x7TeamAitMessage49.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The mid column lets rows for different mid values share one file. Nothing here makes
        // teamId plus messageUuid unique.
        db.execSQL("create table x7TeamAitMessageInfo (" +
                "_id integer primary key autoincrement," +
                "teamId varchar(50)," +
                "messageUuid varchar(300)," +
                "messageContent varchar(300)," +
                "messageTime long," +
                "mid varchar(50))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
