package com.netease.nim.uikit.x7.db.dao;

import com.netease.nim.uikit.AppTestBase;
import com.netease.nim.uikit.x7.bean.GroupMemberBean;
import com.netease.nim.uikit.x7.bean.TeamAitMessageBean;
import com.weldania.base.manager.user.X7UserDataManger;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The member latest-message cache and the team @-messages are stored in and read from SQLite. */
public class LocalStoresTest extends AppTestBase {

    @Test
    public void membersLatestMessages() throws Exception {
        GroupMembersDao dao = new GroupMembersDao(app());
        assertTrue(dao.addMember("10001", "2587442251", "大家好", 1000L));
        assertTrue(dao.addMember("10004", "2587442251", "今晚有活动", 2000L));
        assertTrue(dao.addMember("10004", "2587442252", "开黑吗", 3000L));
        assertTrue(dao.updateMember("10001", "2587442251", "收到", 4000L));
        assertFalse(dao.updateMember("10003", "2587442251", "没有这一行", 5000L));

        GroupMemberBean member = dao.findMember("10001", "2587442251");
        assertEquals("收到", field(member, "latestMessage"));
        assertEquals(4000L, field(member, "messageTime"));
        assertNull(dao.findMember("10001", "2587442252"));
        assertEquals(2, dao.findMemberByTeamId("2587442251").size());
        assertEquals(3, dao.getTotalCount());
        assertTrue(dao.deleteMember("10004", "2587442251"));
        assertEquals(1, dao.findMemberByTeamId("2587442251").size());
        assertEquals(2, dao.findAll().size());
    }

    @Test
    public void teamAitMessagesPerUser() throws Exception {
        TeamAitMessageDao dao = new TeamAitMessageDao(app());
        X7UserDataManger.getUserBean().mid = "10001";
        dao.addNoRepetitionAitMessage("2587442251", "uuid-1", "@小七玩家 来开黑", 1000L);
        dao.addNoRepetitionAitMessage("2587442251", "uuid-1", "@小七玩家 来开黑", 1000L);
        dao.addNoRepetitionAitMessage("2587442251", "uuid-2", "@所有人 今晚活动", 2000L);
        assertEquals(2, dao.findMessageByTeamId("2587442251").size());
        TeamAitMessageBean found = dao.findAitMessageByUuid("2587442251", "uuid-2");
        assertEquals("@所有人 今晚活动", found.messageContent);
        assertEquals(2000L, found.messageTime);

        X7UserDataManger.getUserBean().mid = "10004"; // another user on the same phone sees none of them
        assertEquals(0, dao.findMessageByTeamId("2587442251").size());
        assertFalse(dao.deleteAitMessageByTeamId("2587442251"));

        X7UserDataManger.getUserBean().mid = "10001";
        assertTrue(dao.deleteAitMessageByUuid("2587442251", "uuid-1"));
        assertEquals(1, dao.findMessageByTeamId("2587442251").size());
        assertTrue(dao.deleteAitMessageByTeamId("2587442251"));
        assertEquals(0, dao.findMessageByTeamId("2587442251").size());
    }

    private static Object field(Object bean, String name) throws Exception {
        Field f = bean.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(bean);
    }
}
