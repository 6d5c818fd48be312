/*
 * Stores and reads per-member message records in the groupMembersInfo table, keyed by the pair of
 * account id and team id. Every method gets a database from GroupMembersOpenHelper, runs one
 * insert, update, delete or query, and closes the database before returning, so no connection is
 * held between calls. Reads map each row into a GroupMemberBean. Writes report success as a
 * boolean built from the affected-row count or the insert row id. The table has no uniqueness rule
 * on the key pair, so callers wanting one row per member need to check findMember first and then
 * choose between addMember and updateMember.
 */
package com.netease.nim.uikit.x7.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.nim.uikit.x7.bean.GroupMemberBean;
import com.netease.nim.uikit.x7.db.GroupMembersOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersDao {

    /**
     * The helper caches the opened database. After a method closes it, the next
     * getReadableDatabase or getWritableDatabase call opens it again.
     */
    private GroupMembersOpenHelper helper;
    private List<GroupMemberBean> infos;//群成员信息集合


    public GroupMembersDao(Context context){
        helper = new GroupMembersOpenHelper(context);
    }

    /**
     * 更新群成员信息
     * @param accountId :成员ID
     * @param teamId  :群ID
     * @param latestMessage:最新消息
     * @param messageTime:最新消息发送时间
     */
    public boolean updateMember(String accountId,String teamId ,String latestMessage,long messageTime){
        // Returns false without writing when the database is not open. Otherwise every row
        // matching both ids gets the new text and time, and the key columns stay as they are.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("latestMessage",latestMessage);
        values.put("messageTime",messageTime);
        if (!db.isOpen()){
            return false;
        }
        // update returns the number of changed rows: a pair that was never added gives 0 and
        // false, and a pair stored twice gives 2 and still true.
        int i = db.update("groupMembersInfo", values, "accountId=? and teamId=?", new String[]{accountId,teamId});
        db.close();
        return i!=0;
    }

    /**
     * 查找群成员信息
     * @param accountId:成员ID
     * @param teamId:群ID
     */
    public GroupMemberBean findMember(String accountId, String teamId){
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("groupMembersInfo",null,"accountId=? and teamId=?",new String[]{accountId,teamId},null,null,null);
        GroupMemberBean groupMemberBean = null;
        if (cursor != null && !cursor.isClosed() && db.isOpen() ){
            // Only the first matching row is read, so any duplicates are ignored. With no match
            // the method returns null.
            if (cursor.moveToNext()){
                groupMemberBean = new GroupMemberBean();
                // Column indexes are looked up by name, so the result does not depend on column
                // order. teamId and accountId are filled from the arguments, not from the row.
                long messageTime = cursor.getLong(cursor.getColumnIndex("messageTime"));
                String latestMessage = cursor.getString(cursor.getColumnIndex("latestMessage"));
                groupMemberBean.setMessageTime(messageTime);
                groupMemberBean.setTeamId(teamId);
                groupMemberBean.setAccountId(accountId);
                groupMemberBean.setLatestMessage(latestMessage);
            }
        }
        cursor.close();
        db.close();
        return groupMemberBean;
    }

    /**
     * 根据群ID查找来自该群的信息
     * @param teamId 群ID
     */
    public List<GroupMemberBean> findMemberByTeamId(String teamId){
        SQLiteDatabase db = helper.getReadableDatabase();
        // No ordering is requested, so the list comes back in whatever order SQLite returns the
        // rows. An unknown teamId gives an empty list, never null.
        Cursor cursor = db.query("groupMembersInfo",null,"teamId=?",new String[]{teamId},null,null,null);
        List<GroupMemberBean> list = new ArrayList<>();
        if (db.isOpen()){
            while (cursor.moveToNext()){
                GroupMemberBean bean = new GroupMemberBean();
                long messageTime = cursor.getLong(cursor.getColumnIndex("messageTime"));
                String accountId = cursor.getString(cursor.getColumnIndex("accountId"));
                String latestMessage = cursor.getString(cursor.getColumnIndex("latestMessage"));
                bean.setMessageTime(messageTime);
                bean.setTeamId(teamId);
                bean.setAccountId(accountId);
                bean.setLatestMessage(latestMessage);
                list.add(bean);
            }
        }
        cursor.close();
        db.close();
        return list;
    }


    /**
     * 获取缓存的群成员信息集合
     */
    public List<GroupMemberBean> findAll(){
        SQLiteDatabase db = helper.getReadableDatabase();
        // Reads every row of every team, duplicates included, so the list size matches
        // getTotalCount taken at the same moment.
        Cursor cursor = db.query("groupMembersInfo",null,null,null,null,null,null);
        List<GroupMemberBean> list = new ArrayList<>();
        if (db.isOpen()){
            while (cursor.moveToNext()){
                GroupMemberBean bean = new GroupMemberBean();
                long messageTime = cursor.getLong(cursor.getColumnIndex("messageTime"));
                String teamId = cursor.getString(cursor.getColumnIndex("teamId"));
                String accountId = cursor.getString(cursor.getColumnIndex("accountId"));
                String latestMessage = cursor.getString(cursor.getColumnIndex("latestMessage"));
                bean.setMessageTime(messageTime);
                bean.setTeamId(teamId);
                bean.setAccountId(accountId);
                bean.setLatestMessage(latestMessage);
                list.add(bean);
            }
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 添加群成员。
     */
    public boolean addMember(String accountId,String teamId,String latestMessage,long messageTime){
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("messageTime",messageTime);
        values.put("teamId",teamId);
        values.put("accountId",accountId);
        values.put("latestMessage",latestMessage);
        if (!db.isOpen()){
            return false;
        }
        // insert returns the new row id, or -1 on failure, so true means a row was written.
        // Repeating the call with the same ids adds another row rather than failing.
        long insert = db.insert("groupMembersInfo", null, values);
        db.close();
        return insert!=-1;
    }

    /**
     * 删除群成员信息
     */
    public boolean deleteMember(String accountId,String teamId){
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!db.isOpen()){
            return false;
        }
        // Removes every row for the pair, duplicates included, and returns true when at least one
        // was removed.
        int i = db.delete("groupMembersInfo", "accountId=? and teamId=?", new String[]{accountId, teamId});
        db.close();
        return i!=0;
    }

    public int getTotalCount(){

        SQLiteDatabase db = helper.getReadableDatabase();
        // count(*) always yields exactly one row, so reading column 0 after moveToNext is valid
        // even for an empty table, giving 0.
        Cursor cursor = db.rawQuery("select count(*) from groupMembersInfo", null);
        cursor.moveToNext();
        int count = cursor.getInt(0);
        cursor.close();
        db.close();
        return count;
    }
}
