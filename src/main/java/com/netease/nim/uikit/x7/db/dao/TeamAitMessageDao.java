/*
 * Keeps a local record of team messages, one row per team, message uuid and mid, in the table made
 * by TeamAitMessageOpenHelper. Every method first reads mid from X7UserDataManger.getUserBean()
 * and adds it to the row or to the where clause, so each mid value sees and deletes only its own
 * rows. Each call opens the database, does one operation and closes it. addNoRepetitionAitMessage
 * combines findAitMessageByUuid and addAitMessage, so a uuid already stored for the team and mid
 * is not inserted again.
 */
package com.netease.nim.uikit.x7.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.nim.uikit.x7.bean.TeamAitMessageBean;
import com.netease.nim.uikit.x7.db.TeamAitMessageOpenHelper;
import com.weldania.base.manager.user.X7UserDataManger;
import com.weldania.base.utils.X7LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TeamAitMessageDao {

    private TeamAitMessageOpenHelper helper;

    public TeamAitMessageDao(Context context){
        this.helper = new TeamAitMessageOpenHelper(context);
    }

    /**
     * 添加@消息
     */
    public boolean addAitMessage(String teamId,String messageUuid,String messageContent,long messageTime){
        // mid is read on every call rather than cached, so new rows carry whichever user bean is
        // current at call time.
        String mid = X7UserDataManger.getUserBean().mid;
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("teamId",teamId);
        values.put("messageUuid",messageUuid);
        values.put("messageContent",messageContent);
        values.put("messageTime",messageTime);
        values.put("mid",mid);
        // No duplicate check happens here: calling twice with the same uuid stores two rows. An
        // insert result of -1 is the only failure reported.
        long insert = db.insert("x7TeamAitMessageInfo", null, values);
        db.close();
        return insert!=-1;
    }

    /**
     * 根据群ID查找@消息
     */
    public List<TeamAitMessageBean> findMessageByTeamId(String teamId){
        SQLiteDatabase db = helper.getReadableDatabase();
        String mid = X7UserDataManger.getUserBean().mid;
        // Filtering by mid as well as teamId keeps rows saved under another mid out of the list.
        // Rows come back unsorted, and a team with no matching rows gives an empty list.
        Cursor cursor = db.query("x7TeamAitMessageInfo",null,"teamId=? and mid=?", new String[]{teamId,mid},null,null,null);
        List<TeamAitMessageBean> list = new ArrayList<>();
        while (cursor.moveToNext()){
            TeamAitMessageBean bean = new TeamAitMessageBean();
            long messageTime = cursor.getLong(cursor.getColumnIndex("messageTime"));
            String messageUuid = cursor.getString(cursor.getColumnIndex("messageUuid"));
            String messageContent = cursor.getString(cursor.getColumnIndex("messageContent"));
            bean.messageTime = messageTime;
            bean.teamId = teamId;
            bean.messageUuid = messageUuid;
            bean.messageContent = messageContent;
            list.add(bean);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * 根据uuid查找@消息
     */
    public TeamAitMessageBean findAitMessageByUuid(String teamId,String uuid){
        String mid = X7UserDataManger.getUserBean().mid;
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("x7TeamAitMessageInfo",null,"teamId=? and messageUuid=? and mid=?", new String[]{teamId,uuid,mid},null,null,null);
        TeamAitMessageBean bean = null;
        // Only the first match is read. With none the method returns null, which
        // addNoRepetitionAitMessage treats as not yet stored.
        if (cursor != null && cursor.moveToNext()){
            bean = new TeamAitMessageBean();
            long messageTime = cursor.getLong(cursor.getColumnIndex("messageTime"));
            String messageContent = cursor.getString(cursor.getColumnIndex("messageContent"));
            bean.messageTime = messageTime;
            bean.teamId = teamId;
            bean.messageUuid = uuid;
            bean.messageContent = messageContent;
        }
        cursor.close();
        db.close();
        return bean;
    }

    /**
     * 根据群ID删除@消息
     */
    public boolean deleteAitMessageByTeamId(String teamId){
        String mid = X7UserDataManger.getUserBean().mid;
        SQLiteDatabase db = helper.getWritableDatabase();
        // Returns true if at least one row for this team and mid was removed, and false when there
        // was nothing to remove.
        int i = db.delete("x7TeamAitMessageInfo", "teamId=? and mid=?", new String[]{teamId,mid});
        db.close();
        return i!=0;
    }

    /**
     * 根据UUID删除@消息
     */
    public boolean deleteAitMessageByUuid(String teamId,String uuid){
        String mid = X7UserDataManger.getUserBean().mid;
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deletes every row with this team, uuid and mid, so duplicate copies added through
        // addAitMessage are removed together.
        int i = db.delete("x7TeamAitMessageInfo", "teamId=? and messageUuid=? and mid=?", new String[]{teamId,uuid,mid});
        db.close();
        return i!=0;
    }



    /**
     * 添加不重复的@消息
     */
    public void addNoRepetitionAitMessage(String teamId,String messageUuid,String messageContent,long messageTime){
        try {
            // The lookup and the insert each open and close the database separately. When a
            // matching row already exists, the call writes nothing.
            if (findAitMessageByUuid(teamId,messageUuid) == null){
                addAitMessage(teamId,messageUuid, messageContent,messageTime);
            }
        }catch (Exception e){
            X7LogUtils.e("TeamAitMessageDao添加消息出错："+ X7LogUtils.getErrorTrace(e));
        }
    }

}
