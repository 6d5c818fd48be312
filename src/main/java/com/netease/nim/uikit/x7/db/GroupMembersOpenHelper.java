/*
 * Creates the SQLite file groupMembers.db at schema version 1 with a single groupMembersInfo
 * table, which GroupMembersDao reads and writes.
 */
package com.netease.nim.uikit.x7.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GroupMembersOpenHelper extends SQLiteOpenHelper {

    public GroupMembersOpenHelper(Context context) {
        super(context, "groupMembers.db",null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No unique constraint covers accountId plus teamId, so inserting the same pair twice
        // yields two rows. onCreate runs only when the database file does not yet exist.
        db.execSQL("create table groupMembersInfo (" +
                "_id integer primary key autoincrement," +
                "accountId varchar(50)," +
                "teamId varchar(50)," +
                "latestMessage varchar(300)," +
                "messageTime long)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
