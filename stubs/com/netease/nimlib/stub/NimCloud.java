// Stand-in internals of the IM SDK: the in-memory IM cloud (accounts, teams, messages), seeded from stubs/world.json.
package com.netease.nimlib.stub;

import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 内存里的 IM "云端"：帐号、群、群成员、消息、系统通知、好友。所有服务实现都在这里读写状态，
 * 状态变化时按登录帐号通知观察者（投递到主线程）。
 */
public final class NimCloud {

    // 观察者的种类
    static final String OB_ONLINE = "online";
    static final String OB_SYNC = "sync";
    static final String OB_TEAM_UPDATE = "teamUpdate";
    static final String OB_TEAM_REMOVE = "teamRemove";
    static final String OB_MEMBER_UPDATE = "memberUpdate";
    static final String OB_MEMBER_REMOVE = "memberRemove";
    static final String OB_RECEIVE_MSG = "receiveMessage";
    static final String OB_REVOKE = "revokeMessage";
    static final String OB_FRIEND = "friend";

    /** 错误码：没有权限（非群主/管理员操作） */
    static final int CODE_NO_PERMISSION = 802;
    /** 错误码：私有群不接受申请 */
    static final int CODE_TEAM_PRIVATE = 806;
    /** 错误码：发送者在该群被禁言 */
    static final int CODE_MEMBER_MUTED = 812;
    /** 错误码：没有待处理的入群申请 */
    static final int CODE_NO_APPLY = 509;

    static class Account {
        String account;
        String token;
        String name;
        String avatar;
        Set<String> friends = new LinkedHashSet<>();
        Set<String> noNotify = new HashSet<>();
        Map<String, Integer> unread = new HashMap<>();
        Map<String, Long> tags = new HashMap<>();
        Map<String, Long> deletedAt = new HashMap<>();
    }

    static class TeamRec {
        String tid;
        String name;
        String icon = "";
        String announcement = "";
        String extension = "";
        String extServer = "";
        String owner;
        TeamTypeEnum type = TeamTypeEnum.Advanced;
        VerifyTypeEnum verify = VerifyTypeEnum.Free;
        LinkedHashMap<String, TeamMemberImpl> members = new LinkedHashMap<>();
        Map<String, TeamMessageNotifyTypeEnum> notify = new HashMap<>();
    }

    private static final NimCloud INSTANCE = new NimCloud();
    private static Handler handler;

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, TeamRec> teams = new LinkedHashMap<>();
    final List<IMMessageImpl> messages = new ArrayList<>();
    final List<SystemMessage> systemMessages = new ArrayList<>();
    final Map<Long, Set<String>> systemMessageReceivers = new HashMap<>();
    long nextSystemMessageId;

    String me;
    StatusCode status = StatusCode.UNLOGIN;
    String chattingKey;
    private final Map<String, List<Observer>> observers = new HashMap<>();

    private NimCloud() {
        load();
    }

    public static NimCloud get() {
        return INSTANCE;
    }

    /** 重新读入种子数据，清掉登录状态和所有观察者 */
    public synchronized void reset() {
        accounts.clear();
        teams.clear();
        messages.clear();
        systemMessages.clear();
        systemMessageReceivers.clear();
        observers.clear();
        me = null;
        status = StatusCode.UNLOGIN;
        chattingKey = null;
        load();
    }

    // ---------------------------------------------------------------- 种子

    private void load() {
        nextSystemMessageId = 1;
        // The whole world is read from a local JSON file, named by the nim.world system property
        // or defaulting to stubs/world.json, while the SDK keeps this data on the IM server.
        String path = System.getProperty("nim.world", "stubs/world.json");
        JsonObject nim;
        try (Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
            nim = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("nim");
        } catch (Exception e) {
            System.err.println("NimCloud: cannot read world " + path + ": " + e);
            return;
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : array(nim, "accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.account = str(o, "account");
            a.token = str(o, "token");
            a.name = str(o, "name");
            a.avatar = str(o, "avatar");
            accounts.put(a.account, a);
        }
        for (JsonElement e : array(nim, "accounts")) {
            JsonObject o = e.getAsJsonObject();
            for (JsonElement f : array(o, "friends")) {
                makeFriends(str(o, "account"), f.getAsString());
            }
        }
        for (JsonElement e : array(nim, "teams")) {
            JsonObject o = e.getAsJsonObject();
            TeamRec t = new TeamRec();
            t.tid = str(o, "tid");
            t.name = str(o, "name");
            t.icon = str(o, "icon");
            t.announcement = str(o, "announcement");
            t.extension = str(o, "extension");
            t.extServer = o.has("extServer") ? o.get("extServer").toString() : "";
            t.owner = str(o, "owner");
            if (o.has("type")) {
                t.type = TeamTypeEnum.valueOf(str(o, "type"));
            }
            if (o.has("verify")) {
                t.verify = VerifyTypeEnum.valueOf(str(o, "verify"));
            }
            t.members.put(t.owner, new TeamMemberImpl(t.tid, t.owner, TeamMemberType.Owner));
            for (JsonElement m : array(o, "managers")) {
                t.members.put(m.getAsString(), new TeamMemberImpl(t.tid, m.getAsString(), TeamMemberType.Manager));
            }
            for (JsonElement m : array(o, "members")) {
                t.members.put(m.getAsString(), new TeamMemberImpl(t.tid, m.getAsString(), TeamMemberType.Normal));
            }
            for (Map.Entry<String, JsonElement> n : object(o, "nicks").entrySet()) {
                TeamMemberImpl m = t.members.get(n.getKey());
                if (m != null) {
                    m.teamNick = n.getValue().getAsString();
                }
            }
            for (JsonElement m : array(o, "muted")) {
                TeamMemberImpl member = t.members.get(m.getAsString());
                if (member != null) {
                    member.mute = true;
                }
            }
            for (Map.Entry<String, JsonElement> x : object(o, "memberExtensions").entrySet()) {
                TeamMemberImpl m = t.members.get(x.getKey());
                if (m != null) {
                    for (Map.Entry<String, JsonElement> kv : x.getValue().getAsJsonObject().entrySet()) {
                        m.extension.put(kv.getKey(), kv.getValue().getAsString());
                    }
                }
            }
            for (Map.Entry<String, JsonElement> n : object(o, "notify").entrySet()) {
                t.notify.put(n.getKey(), TeamMessageNotifyTypeEnum.valueOf(n.getValue().getAsString()));
            }
            teams.put(t.tid, t);
            seedMessages(array(o, "messages"), t.tid, SessionTypeEnum.Team, now);
        }
        for (JsonElement e : array(nim, "p2p")) {
            JsonObject o = e.getAsJsonObject();
            seedMessages(array(o, "messages"), str(o, "to"), SessionTypeEnum.P2P, now);
        }
        for (JsonElement e : array(nim, "applications")) {
            JsonObject o = e.getAsJsonObject();
            addApplication(str(o, "from"), str(o, "tid"), str(o, "content"), now - o.get("minutesAgo").getAsLong() * DateUtils.MINUTE_IN_MILLIS);
        }
    }

    private void seedMessages(JsonArray list, String sessionId, SessionTypeEnum type, long now) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            IMMessageImpl m = new IMMessageImpl(sessionId, type, MsgTypeEnum.text, str(o, "text"), null,
                    now - o.get("minutesAgo").getAsLong() * DateUtils.MINUTE_IN_MILLIS);
            m.fromAccount = str(o, "from");
            record(m);
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject object(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private void makeFriends(String a, String b) {
        if (accounts.containsKey(a) && accounts.containsKey(b)) {
            accounts.get(a).friends.add(b);
            accounts.get(b).friends.add(a);
        }
    }

    // ---------------------------------------------------------------- 观察者

    static void post(Runnable r) {
        synchronized (NimCloud.class) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(r);
    }

    synchronized void observe(String kind, Observer observer, boolean register) {
        List<Observer> list = observers.get(kind);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(kind, list);
        }
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    @SuppressWarnings("unchecked")
    synchronized void fire(String kind, final Object event) {
        List<Observer> list = observers.get(kind);
        if (list == null) {
            return;
        }
        for (final Observer o : new ArrayList<>(list)) {
            post(new Runnable() {
                @Override
                public void run() {
                    o.onEvent(event);
                }
            });
        }
    }

    // ---------------------------------------------------------------- 登录

    synchronized int login(String account, String token) {
        Account a = accounts.get(account);
        if (a == null || !a.token.equals(token)) {
            return 302;
        }
        me = account;
        chattingKey = null;
        setStatus(StatusCode.LOGINING);
        setStatus(StatusCode.LOGINED);
        fire(OB_SYNC, LoginSyncStatus.BEGIN_SYNC);
        return ResponseCode.RES_SUCCESS;
    }

    /** 登录成功的回调投递之后再报同步完成 */
    synchronized void syncCompleted() {
        fire(OB_SYNC, LoginSyncStatus.SYNC_COMPLETED);
    }

    synchronized void logout() {
        me = null;
        chattingKey = null;
        setStatus(StatusCode.UNLOGIN);
    }

    private void setStatus(StatusCode s) {
        status = s;
        fire(OB_ONLINE, s);
    }

    public synchronized StatusCode getStatus() {
        return status;
    }

    public synchronized String account() {
        return me;
    }

    // ---------------------------------------------------------------- 群

    TeamImpl snapshot(TeamRec t) {
        TeamImpl team = new TeamImpl();
        team.id = t.tid;
        team.name = t.name;
        team.icon = t.icon;
        team.announcement = t.announcement;
        team.type = t.type;
        team.verifyType = t.verify;
        TeamMessageNotifyTypeEnum n = me == null ? null : t.notify.get(me);
        team.messageNotifyType = n == null ? TeamMessageNotifyTypeEnum.All : n;
        team.myTeam = me != null && t.members.containsKey(me);
        team.extension = t.extension;
        team.extServer = t.extServer;
        return team;
    }

    boolean isManager(TeamRec t, String account) {
        TeamMemberImpl m = account == null ? null : t.members.get(account);
        return m != null && (m.type == TeamMemberType.Owner || m.type == TeamMemberType.Manager);
    }

    /** 一个成员的资料变了 */
    void memberChanged(TeamRec t, TeamMemberImpl m) {
        List<TeamMember> updated = new ArrayList<>();
        updated.add(m.copy());
        teamChanged(t, updated);
    }

    /** 群资料或成员变化：当前帐号在群内时通知 */
    void teamChanged(TeamRec t, List<TeamMember> updated) {
        if (me == null || !t.members.containsKey(me)) {
            return;
        }
        if (updated != null && !updated.isEmpty()) {
            fire(OB_MEMBER_UPDATE, updated);
        }
        List<Team> list = new ArrayList<>();
        list.add(snapshot(t));
        fire(OB_TEAM_UPDATE, list);
    }

    void joinTeam(TeamRec t, String account) {
        TeamMemberImpl m = new TeamMemberImpl(t.tid, account, TeamMemberType.Normal);
        t.members.put(account, m);
        memberChanged(t, m);
    }

    void leaveTeam(TeamRec t, String account) {
        boolean iWasIn = me != null && t.members.containsKey(me);
        TeamMemberImpl m = t.members.remove(account);
        if (m == null || !iWasIn) {
            return;
        }
        List<TeamMember> removed = new ArrayList<>();
        removed.add(m.copy());
        fire(OB_MEMBER_REMOVE, removed);
        if (account.equals(me)) {
            fire(OB_TEAM_REMOVE, snapshot(t));
        } else {
            teamChanged(t, null);
        }
    }

    // ---------------------------------------------------------------- 系统通知（入群申请）

    SystemMessage addApplication(String from, String tid, String content, long time) {
        TeamRec t = teams.get(tid);
        for (SystemMessage s : systemMessages) {
            // 同一人对同一群的待处理申请只留一条，重复申请时更新内容
            if (isPendingApplication(s, tid, from)) {
                systemMessages.remove(s);
                systemMessageReceivers.remove(s.getMessageId());
                break;
            }
        }
        SystemMessage s = new SystemMessage(nextSystemMessageId++, SystemMessageType.ApplyJoinTeam, from, tid, content, time);
        systemMessages.add(s);
        Set<String> receivers = new HashSet<>();
        for (TeamMemberImpl m : t.members.values()) {
            if (isManager(t, m.account)) {
                receivers.add(m.account);
            }
        }
        systemMessageReceivers.put(s.getMessageId(), receivers);
        applicantChanged(t, from, true);
        return s;
    }

    static boolean isPendingApplication(SystemMessage s, String tid, String from) {
        return s.getType() == SystemMessageType.ApplyJoinTeam && s.getStatus() == SystemMessageStatus.init
                && s.getFromAccount().equals(from) && s.getTargetId().equals(tid);
    }

    /** 入群申请人（Apply 成员）来了或被拒：通知群里的群主、管理员 */
    void applicantChanged(TeamRec t, String account, boolean pending) {
        if (isManager(t, me)) {
            List<TeamMember> list = new ArrayList<>();
            list.add(new TeamMemberImpl(t.tid, account, TeamMemberType.Apply));
            fire(pending ? OB_MEMBER_UPDATE : OB_MEMBER_REMOVE, list);
        }
    }

    /** 把某人对某群的待处理申请改成 status，返回改了几条 */
    int settleApplications(String tid, String from, SystemMessageStatus status) {
        int n = 0;
        for (SystemMessage s : systemMessages) {
            if (isPendingApplication(s, tid, from)) {
                s.setStatus(status);
                n++;
            }
        }
        return n;
    }

    static SystemMessage copy(SystemMessage s) {
        SystemMessage c = new SystemMessage(s.getMessageId(), s.getType(), s.getFromAccount(), s.getTargetId(), s.getContent(), s.getTime());
        c.setStatus(s.getStatus());
        return c;
    }

    // ---------------------------------------------------------------- 消息与最近会话

    static String key(SessionTypeEnum type, String contactId) {
        return type + ":" + contactId;
    }

    /** account 能看到这条消息时返回它在 account 那边的会话 id，否则 null */
    String contactOf(IMMessageImpl m, String account) {
        if (account == null) {
            return null;
        }
        if (m.sessionType == SessionTypeEnum.Team) {
            TeamRec t = teams.get(m.sessionId);
            return t != null && t.members.containsKey(account) ? m.sessionId : null;
        }
        if (account.equals(m.fromAccount)) {
            return m.sessionId;
        }
        return account.equals(m.sessionId) ? m.fromAccount : null;
    }

    /** 存下消息、给其他参与者加未读、通知当前帐号 */
    void record(IMMessageImpl m) {
        messages.add(m);
        List<String> receivers = new ArrayList<>();
        if (m.sessionType == SessionTypeEnum.Team) {
            receivers.addAll(teams.get(m.sessionId).members.keySet());
        } else {
            receivers.add(m.sessionId);
        }
        for (String r : receivers) {
            Account a = accounts.get(r);
            String contact = contactOf(m, r);
            if (a == null || contact == null || r.equals(m.fromAccount)) {
                continue;
            }
            String k = key(m.sessionType, contact);
            if (r.equals(me) && k.equals(chattingKey)) {
                continue;
            }
            Integer n = a.unread.get(k);
            a.unread.put(k, n == null ? 1 : n + 1);
        }
        String contact = contactOf(m, me);
        if (contact == null) {
            return;
        }
        if (!me.equals(m.fromAccount)) {
            List<IMMessage> list = new ArrayList<>();
            list.add(m.copyFor(me));
            fire(OB_RECEIVE_MSG, list);
        }
    }

    /** 当前帐号在某会话的消息（按时间先后） */
    List<IMMessageImpl> sessionMessages(SessionTypeEnum type, String contactId) {
        List<IMMessageImpl> list = new ArrayList<>();
        for (IMMessageImpl m : messages) {
            if (m.sessionType == type && contactId.equals(contactOf(m, me))) {
                list.add(m);
            }
        }
        return list;
    }

    RecentContactImpl recent(SessionTypeEnum type, String contactId) {
        List<IMMessageImpl> list = sessionMessages(type, contactId);
        if (list.isEmpty()) {
            return null;
        }
        IMMessageImpl last = list.get(list.size() - 1);
        Account a = accounts.get(me);
        String k = key(type, contactId);
        Long deleted = a.deletedAt.get(k);
        if (deleted != null && deleted >= last.time) {
            return null;
        }
        RecentContactImpl r = new RecentContactImpl();
        r.contactId = contactId;
        r.sessionType = type;
        Integer unread = a.unread.get(k);
        r.unreadCount = unread == null ? 0 : unread;
        r.content = last.content;
        r.time = last.time;
        Long tag = a.tags.get(k);
        r.tag = tag == null ? 0 : tag;
        return r;
    }

    List<RecentContact> recentContacts() {
        Set<String> seen = new HashSet<>();
        List<RecentContact> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            IMMessageImpl m = messages.get(i);
            String contact = contactOf(m, me);
            if (contact == null || !seen.add(key(m.sessionType, contact))) {
                continue;
            }
            RecentContactImpl r = recent(m.sessionType, contact);
            if (r != null) {
                list.add(r);
            }
        }
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    // ---------------------------------------------------------------- 供 API 服务端替身调用

    public synchronized boolean hasTeam(String tid) {
        return teams.containsKey(tid);
    }

    public synchronized boolean isMember(String tid, String account) {
        TeamRec t = teams.get(tid);
        return t != null && t.members.containsKey(account);
    }

    public synchronized TeamMemberType memberType(String tid, String account) {
        TeamRec t = teams.get(tid);
        TeamMemberImpl m = t == null ? null : t.members.get(account);
        return m == null ? null : m.type;
    }

    public synchronized String teamName(String tid) {
        TeamRec t = teams.get(tid);
        return t == null ? null : t.name;
    }

    public synchronized void addMember(String tid, String account) {
        TeamRec t = teams.get(tid);
        if (t != null && accounts.containsKey(account) && !t.members.containsKey(account)) {
            settleApplications(tid, account, SystemMessageStatus.passed);
            joinTeam(t, account);
        }
    }

    public synchronized void setMemberMute(String tid, String account, boolean mute) {
        TeamRec t = teams.get(tid);
        TeamMemberImpl m = t == null ? null : t.members.get(account);
        if (m != null) {
            m.mute = mute;
            memberChanged(t, m);
        }
    }

    public synchronized void setMemberNick(String tid, String account, String nick) {
        TeamRec t = teams.get(tid);
        TeamMemberImpl m = t == null ? null : t.members.get(account);
        if (m != null) {
            m.teamNick = nick;
            memberChanged(t, m);
        }
    }

    public synchronized boolean revokeMessage(String uuid) {
        for (IMMessageImpl m : messages) {
            if (m.uuid.equals(uuid)) {
                messages.remove(m);
                if (contactOf(m, me) != null) {
                    fire(OB_REVOKE, m.copyFor(me));
                }
                return true;
            }
        }
        return false;
    }

    /** 以 account 的身份发一条消息（别的成员发言），返回结果码 */
    public synchronized int sendAs(String account, IMMessage message) {
        return send(account, (IMMessageImpl) message);
    }

    public synchronized List<String> accounts() {
        return new ArrayList<>(accounts.keySet());
    }

    public synchronized String accountName(String account) {
        Account a = account == null ? null : accounts.get(account);
        return a == null ? null : a.name;
    }

    // ---------------------------------------------------------------- 发消息

    int send(String from, IMMessageImpl message) {
        if (from == null || !accounts.containsKey(from)) {
            return 302;
        }
        if (message.sessionType == SessionTypeEnum.Team) {
            TeamRec t = teams.get(message.sessionId);
            if (t == null) {
                return 803;
            }
            TeamMemberImpl m = t.members.get(from);
            if (m == null) {
                return 804;
            }
            if (m.mute) {
                return CODE_MEMBER_MUTED;
            }
        } else if (message.sessionType != SessionTypeEnum.P2P || !accounts.containsKey(message.sessionId)) {
            return 414;
        }
        for (IMMessageImpl m : messages) {
            if (m.uuid.equals(message.uuid)) {
                return ResponseCode.RES_SUCCESS; // 重发已送达的消息
            }
        }
        message.fromAccount = from;
        message.time = System.currentTimeMillis();
        IMMessageImpl stored = message.copyFor(from);
        stored.sessionId = message.sessionId;
        record(stored);
        return ResponseCode.RES_SUCCESS;
    }
}
