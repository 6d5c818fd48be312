/*
 * Builds per-team SharedPreferences key names by appending the team id to a fixed prefix, so each
 * team keeps its own announcement and nickname entries.
 */
package com.netease.nim.uikit.x7.util;

/**
 * x7 SharedPreferences（X7Util.getX7SharedPreferences）的key
 */
public class X7SPKeyUtil {
    private static X7SPKeyUtil instance;

    public static X7SPKeyUtil getInstance() {
        if (instance == null) {
            synchronized (X7SPKeyUtil.class) {
                if (instance == null) {
                    instance = new X7SPKeyUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 群是否有新公告
     */
    public String getTeamAnnouncementKey(String tid) {
        // A null tid gives the literal key "sp_teamAnnouncement_null", shared by every such call.
        return "sp_teamAnnouncement_" + tid;
    }

    /**
     * 群上次见到的公告
     */
    public String getTeamLastAnnouncementKey(String tid) {
        return "sp_teamLastAnnouncement_" + tid;
    }

    /**
     * 是否还能修改群昵称
     */
    public String getIsCanModifyNickNameKey(String tid) {
        return "sp_isCanModifyNickName_" + tid;
    }
}
