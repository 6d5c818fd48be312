// Stand-in for the platform API server's data and business rules: users, IM groups, scores, faces; acts on the IM stand-in's cloud as the real server acts on the IM service.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.stub.NimCloud;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * 接口服务的状态（由 world.json 的 "api" 部分初始化）和每个接口的应答。
 * 群成员、群主/管理员、禁言、群昵称、消息都在云信替身 NimCloud 里，这里通过它读写。
 */
class ApiWorld {

    static class Seed {
        List<User> users;
        List<String> assistants;
        Map<String, String> identify_icons;
        List<Group> groups;
        List<Together> togethers;
        List<Title> titles;
        Rule score_rule;
        Map<String, List<Face>> faces;
        int face_limit;
        WorkTime work_time;
    }

    static class User {
        String mid, username, password, phone, is_phone, gender, avatar, jwt_string, yunxin_token;
        int level;
        int has_pay_pwd;
        List<Card> game_cards;
        transient String logintoken;
        transient String lastlogintime;
    }

    static class Card {
        String guid, card_sn, card_title;
    }

    static class Group {
        String group_id, together_id, tid, joinmode, joinmode_verify, image, introduce, explain, belong_area;
        long create_time;
        int min_level;
        Map<String, List<ScoreItem>> scores;
    }

    static class ScoreItem {
        String name, score, is_increase;
    }

    static class Together {
        String together_id, name, qq_group_link, qq_number;
        int min_level;
    }

    static class Title {
        int min_score;
        String simple, traditional, color, background;
    }

    static class Rule {
        String title;
        List<String> simple, traditional;
    }

    static class Face {
        String expression_id, path;
    }

    static class WorkTime {
        String begin, end;
    }

    static class Mute {
        long until; // -1 一直禁言
        String reason;
    }

    private final String seedPath;
    private final String baseUrl;
    private final Timer timer = new Timer("x7-apiserver-mute", true);

    private Seed seed;
    private Map<String, byte[]> uploads;          // "/face/<id>" -> 图片字节
    private Map<String, Mute> mutes;               // tid|mid -> 禁言
    private Map<String, List<Map<String, String>>> records;
    private int nextFaceId;

    ApiWorld(String seedPath, String baseUrl) {
        this.seedPath = seedPath;
        this.baseUrl = baseUrl;
        load();
    }

    synchronized void load() {
        try (Reader r = new InputStreamReader(new FileInputStream(seedPath), "UTF-8")) {
            JsonObject api = new JsonParser().parse(r).getAsJsonObject().getAsJsonObject("api");
            seed = new Gson().fromJson(api, Seed.class);
        } catch (Exception e) {
            throw new IllegalStateException("api seed " + seedPath + ": " + e, e);
        }
        uploads = new HashMap<>();
        mutes = new HashMap<>();
        records = new HashMap<>();
        nextFaceId = 1;
        for (List<Face> list : seed.faces.values()) {
            for (Face f : list) {
                nextFaceId = Math.max(nextFaceId, Integer.parseInt(f.expression_id) + 1);
            }
        }
    }

    void close() {
        timer.cancel();
    }

    synchronized List<Map<String, String>> records(String kind) {
        List<Map<String, String>> list = new ArrayList<>();
        if (records.containsKey(kind)) {
            for (Map<String, String> m : records.get(kind)) {
                list.add(new LinkedHashMap<>(m));
            }
        }
        return list;
    }

    private void record(String kind, Map<String, String> params) {
        Map<String, String> m = new LinkedHashMap<>(params);
        m.put("time", String.valueOf(System.currentTimeMillis()));
        if (!records.containsKey(kind)) {
            records.put(kind, new ArrayList<Map<String, String>>());
        }
        records.get(kind).add(m);
    }

    // ---------------------------------------------------------------- 文件

    /** GET：/img/RRGGBB.png 是该颜色的纯色图，/face/<id> 是上传的表情 */
    synchronized byte[] file(String path) {
        if (path.matches("/img/[0-9a-fA-F]{6}\\.png")) {
            try {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                int rgb = Integer.parseInt(path.substring(5, 11), 16);
                for (int x = 0; x < 64; x++) {
                    for (int y = 0; y < 64; y++) {
                        img.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return out.toByteArray();
            } catch (Exception e) {
                return null;
            }
        }
        return uploads.get(path);
    }

    private String url(String path) {
        return path == null || path.isEmpty() ? "" : baseUrl + path;
    }

    // ---------------------------------------------------------------- 应答

    static JsonObject error(int errorno, String errormsg) {
        JsonObject o = new JsonObject();
        o.addProperty("errorno", errorno);
        o.addProperty("errormsg", errormsg);
        return o;
    }

    private static JsonObject ok(String errormsg) {
        return error(0, errormsg);
    }

    private static JsonObject tips(int errorno, int tipsType, String title, String errormsg) {
        JsonObject o = error(errorno, errormsg);
        o.addProperty("tips_type", tipsType);
        o.addProperty("tips_title", title);
        return o;
    }

    private static final List<String> PATHS = Arrays.asList(
            "/member/login",
            "/together_play_im_talk_control/user_talk_report",
            "/together_play_im_group_score/get_group_user_score_title_v4",
            "/together_play_im_group_score/get_group_user_score_pk_v4",
            "/together_play_im_group_score/getNowTimeIsWork",
            "/together_play_im_user_control/talk_operate",
            "/Together_play_im_user_control/changeUserGroupNickname",
            "/together_play_im_user_control/recall",
            "/together_play_im_user_control/isCanChangeGroupNickname",
            "/together_play_im_group/get_is_manager_in_group",
            "/together_play_im_expression/get_all_expression_v4",
            "/together_play_im_expression/del_my_collect_expression_v4",
            "/together_play_im_expression/import_local_expression_v4",
            "/together_play/together_join",
            "/im_group/show_info_v4",
            "/im_group/apply_join_group_v4",
            "/im_group/is_join_im",
            "/im_group/group_list_v4");

    boolean knows(String path) {
        return PATHS.contains(path);
    }

    synchronized JsonObject answer(String path, Map<String, String> p, List<byte[]> files) throws Exception {
        switch (PATHS.indexOf(path)) {
            case 0: return login(p);
            case 1: return report(p);
            case 2: return scoreTitle(p);
            case 3: return scorePk(p);
            case 4: return workTime();
            case 5: return talkOperate(p);
            case 6: return changeNickname(p);
            case 7: return recall(p);
            case 8: return canChangeNickname(p);
            case 9: return isManager(p);
            case 10: return allFaces(p);
            case 11: return deleteFaces(p);
            case 12: return importFaces(p, files);
            case 13: return togetherJoin(p);
            case 14: return showInfo(p);
            case 15: return applyJoin(p);
            case 16: return isJoinIm(p);
            default: return groupList(p);
        }
    }

    // ---------------------------------------------------------------- 查找

    private NimCloud nim() {
        return NimCloud.get();
    }

    private User user(String mid) {
        for (User u : seed.users) {
            if (u.mid.equals(mid)) {
                return u;
            }
        }
        return null;
    }

    private Group group(String groupId) {
        for (Group g : seed.groups) {
            if (g.group_id.equals(groupId)) {
                return g;
            }
        }
        return null;
    }

    private Group groupByTid(String tid) {
        for (Group g : seed.groups) {
            if (g.tid.equals(tid)) {
                return g;
            }
        }
        return null;
    }

    private String nickname(String mid) {
        String name = nim().accountName(mid);
        User u = user(mid);
        return name != null ? name : u != null ? u.username : mid;
    }

    /** 群主、管理员（云信群里的身份）或平台助手可以管理群 */
    private boolean canManage(String tid, String mid) {
        TeamMemberType type = nim().memberType(tid, mid);
        return type == TeamMemberType.Owner || type == TeamMemberType.Manager || seed.assistants.contains(mid);
    }

    private String role(String tid, String mid) {
        TeamMemberType type = nim().memberType(tid, mid);
        if (type == TeamMemberType.Owner) {
            return "owner";
        } else if (type == TeamMemberType.Manager) {
            return "manager";
        }
        return seed.assistants.contains(mid) ? "assistant" : null;
    }

    private int memberCount(String tid) {
        int n = 0;
        for (String a : nim().accounts()) {
            if (nim().isMember(tid, a)) {
                n++;
            }
        }
        return n;
    }

    private String owner(String tid) {
        for (String a : nim().accounts()) {
            if (nim().memberType(tid, a) == TeamMemberType.Owner) {
                return a;
            }
        }
        return null;
    }

    private boolean inAnyGroup(String mid) {
        for (Group g : seed.groups) {
            if (nim().isMember(g.tid, mid)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- 登录

    private JsonObject login(Map<String, String> p) {
        String loginData = p.get("logindata");
        User u = null;
        for (User x : seed.users) {
            if (x.username.equals(loginData) || x.phone.equals(loginData) || x.mid.equals(loginData)) {
                u = x;
            }
        }
        if (u == null || !u.password.equals(p.get("loginpass"))) {
            return error(-1, "账号或密码错误");
        }
        JsonObject o = ok("登录成功");
        o.addProperty("mid", u.mid);
        o.addProperty("username", u.username);
        o.addProperty("nickname", nickname(u.mid));
        o.addProperty("avatar", url(u.avatar));
        o.addProperty("phone", u.phone);
        o.addProperty("is_phone", u.is_phone);
        o.addProperty("gender", u.gender);
        o.addProperty("has_pay_pwd", u.has_pay_pwd);
        o.addProperty("jwt_string", u.jwt_string);
        o.addProperty("is_join_group", inAnyGroup(u.mid) ? "1" : "-1");
        o.addProperty("yunxin_accid", u.mid);
        o.addProperty("yunxin_token", u.yunxin_token);
        u.logintoken = UUID.randomUUID().toString().replace("-", "");
        o.addProperty("logintoken", u.logintoken);
        o.addProperty("lastlogintime", u.lastlogintime == null ? "" : u.lastlogintime);
        u.lastlogintime = String.valueOf(System.currentTimeMillis() / 1000);
        record("login", p);
        return o;
    }

    // ---------------------------------------------------------------- 群资料、申请加群

    /** 找不到群或云信群已不存在时的拒绝应答，否则 null */
    private JsonObject groupRefusal(Group g) {
        if (g == null) {
            return tips(-1, 1, "", "该群不存在");
        }
        if (!nim().hasTeam(g.tid)) {
            return tips(-1, 1, "", "该群已解散");
        }
        return null;
    }

    private JsonObject showInfo(Map<String, String> p) {
        Group g = group(p.get("group_id"));
        if (g != null && !g.together_id.equals(p.get("together_id"))) {
            g = null;
        }
        JsonObject refusal = groupRefusal(g);
        if (refusal != null) {
            return refusal;
        }
        if (nim().isMember(g.tid, p.get("mid"))) {
            JsonObject o = error(-100, "你已经在该群里了");
            o.addProperty("group_tid", g.tid);
            return o;
        }
        JsonObject o = ok("");
        o.addProperty("group_tid", g.tid);
        JsonObject d = new JsonObject();
        d.addProperty("group_image", url(g.image));
        d.addProperty("group_name", nim().teamName(g.tid));
        d.addProperty("format_createtime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(g.create_time * 1000)));
        d.addProperty("group_admin_nickname", nickname(owner(g.tid)));
        d.addProperty("join_count", String.valueOf(memberCount(g.tid)));
        d.addProperty("group_introduce", g.introduce);
        d.addProperty("group_explain", g.explain);
        o.add("im_group_data", d);
        return o;
    }

    private JsonObject applyJoin(Map<String, String> p) {
        User u = user(p.get("mid"));
        if (u == null) {
            return tips(-1, 1, "", "请先登录");
        }
        Group g = group(p.get("group_id"));
        if (g != null && !g.together_id.equals(p.get("together_id"))) {
            g = null;
        }
        JsonObject refusal = groupRefusal(g);
        if (refusal != null) {
            return refusal;
        }
        if (u.level < g.min_level) {
            return tips(-2, 2, "入群条件不足", "等级达到Lv" + g.min_level + "才能申请加入该群，你当前为Lv" + u.level);
        }
        record("apply", p);
        JsonObject o = ok("");
        JsonObject v = new JsonObject();
        v.addProperty("joinmode", g.joinmode);
        v.addProperty("group_tid", g.tid);
        v.addProperty("joinmode_verify", g.joinmode_verify);
        o.add("join_group_verify", v);
        return o;
    }

    private JsonObject isJoinIm(Map<String, String> p) {
        JsonObject o = ok("");
        String mid = p.get("mid");
        if (user(mid) == null) {
            o.addProperty("is_user_im", "-1");
            o.addProperty("group_chat", "");
            return o;
        }
        o.addProperty("is_user_im", "1");
        JsonObject chats = new JsonObject();
        String gids = p.get("gids") == null ? "" : p.get("gids");
        for (String gid : gids.split(",")) {
            Group g = group(gid);
            JsonObject c = new JsonObject();
            c.addProperty("gid", gid);
            c.addProperty("is_join", g != null && nim().isMember(g.tid, mid) ? "1" : "-1");
            chats.add(gid, c);
        }
        o.addProperty("group_chat", chats.toString());
        return o;
    }

    private JsonObject groupList(Map<String, String> p) {
        String mid = p.get("mid");
        String area = p.get("belong_area");
        JsonArray list = new JsonArray();
        for (Group g : seed.groups) {
            if (!nim().hasTeam(g.tid) || (area != null && !area.equals(g.belong_area))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("group_id", g.group_id);
            o.addProperty("together_id", g.together_id);
            o.addProperty("group_tid", g.tid);
            o.addProperty("group_name", nim().teamName(g.tid));
            o.addProperty("group_image", url(g.image));
            o.addProperty("join_count", String.valueOf(memberCount(g.tid)));
            o.addProperty("is_user_im", user(mid) != null ? "1" : "-1");
            o.addProperty("is_join", nim().isMember(g.tid, mid) ? "1" : "-1");
            list.add(o);
        }
        JsonObject o = ok("");
        o.add("group_list", list);
        return o;
    }

    private JsonObject togetherJoin(Map<String, String> p) {
        Together t = null;
        for (Together x : seed.togethers) {
            if (x.together_id.equals(p.get("together_id"))) {
                t = x;
            }
        }
        if (t == null) {
            return error(-1, "该一起玩不存在");
        }
        User u = user(p.get("mid"));
        if (u == null) {
            return error(-1, "请先登录");
        }
        if (u.level < t.min_level) {
            JsonObject o = error(-2, "等级达到Lv" + t.min_level + "才能加入「" + t.name + "」，你当前为Lv" + u.level);
            o.addProperty("errortitle", "加入条件不足");
            return o;
        }
        JsonObject o = ok("");
        o.addProperty("qq_group_link", t.qq_group_link);
        o.addProperty("qq_number", t.qq_number);
        return o;
    }

    // ---------------------------------------------------------------- 积分、头衔、PK

    private int score(Group g, String mid) {
        int s = 0;
        List<ScoreItem> items = g.scores.get(mid);
        if (items != null) {
            for (ScoreItem i : items) {
                s += "0".equals(i.is_increase) ? -Integer.parseInt(i.score) : Integer.parseInt(i.score);
            }
        }
        return s;
    }

    private Title title(int score) {
        Title t = seed.titles.get(0);
        for (Title x : seed.titles) {
            if (score >= x.min_score) {
                t = x;
            }
        }
        return t;
    }

    private Title nextTitle(int score) {
        for (Title x : seed.titles) {
            if (x.min_score > score) {
                return x;
            }
        }
        return null;
    }

    private void putTitle(JsonObject o, int score) {
        Title t = title(score);
        o.addProperty("score", String.valueOf(score));
        o.addProperty("score_title_color", t.color);
        o.addProperty("score_background_color", t.background);
        o.addProperty("score_title_simple", t.simple);
        o.addProperty("score_title_traditional", t.traditional);
    }

    private JsonObject scoreTitle(Map<String, String> p) {
        expireMutes();
        String mid = p.get("mid");
        Group g = groupByTid(p.get("group_tid"));
        if (g == null || !nim().isMember(g.tid, mid)) {
            return error(-1, "你不在该群里");
        }
        JsonObject info = new JsonObject();
        putTitle(info, score(g, mid));
        String role = role(g.tid, mid);
        info.addProperty("identify_icon", role == null ? "" : url(seed.identify_icons.get(role)));
        Mute m = mutes.get(g.tid + "|" + mid);
        info.addProperty("mute_reason", m == null ? "" : m.reason);
        JsonObject o = ok("");
        o.add("group_user_info", info);
        Card card = null;
        User u = user(mid);
        if (u != null && u.game_cards != null) {
            for (Card c : u.game_cards) {
                if (c.guid.equals(p.get("guid"))) {
                    card = c;
                }
            }
        }
        o.addProperty("is_need_show_game_card", card != null ? "1" : "-1");
        o.addProperty("card_sn", card != null ? card.card_sn : "");
        o.addProperty("card_title", card != null ? card.card_title : "");
        return o;
    }

    private JsonObject pkInfo(Group g, String mid, int otherScore) {
        int score = score(g, mid);
        JsonObject o = new JsonObject();
        User u = user(mid);
        o.addProperty("avatar", u == null ? "" : url(u.avatar));
        o.addProperty("nickname", nickname(mid));
        putTitle(o, score);
        o.addProperty("pk_status", score > otherScore ? "win" : score < otherScore ? "lose" : "draw");
        Title next = nextTitle(score);
        o.addProperty("is_top_title", next == null ? "1" : "-1");
        if (next != null) {
            o.addProperty("next_score_title_simple", next.simple);
            o.addProperty("next_score_title_traditional", next.traditional);
            o.addProperty("next_score_title_color", next.color);
            o.addProperty("next_score_background_color", next.background);
            o.addProperty("next_score_long", String.valueOf(next.min_score - score));
        }
        return o;
    }

    private JsonObject scorePk(Map<String, String> p) {
        String mid = p.get("mid");
        String pkMid = p.get("pk_mid");
        Group g = groupByTid(p.get("group_tid"));
        if (g == null || !nim().isMember(g.tid, mid) || !nim().isMember(g.tid, pkMid)) {
            return error(-1, "该用户不在群里");
        }
        JsonObject o = ok("");
        o.add("group_user_info", pkInfo(g, mid, score(g, pkMid)));
        o.add("pk_group_user_info", pkInfo(g, pkMid, score(g, mid)));
        o.add("user_score", new Gson().toJsonTree(g.scores.containsKey(mid) ? g.scores.get(mid) : new ArrayList<ScoreItem>()));
        JsonObject rule = new JsonObject();
        rule.addProperty("title", seed.score_rule.title);
        rule.add("score_rule_simple", new Gson().toJsonTree(seed.score_rule.simple));
        rule.add("score_rule_traditional", new Gson().toJsonTree(seed.score_rule.traditional));
        o.add("group_rule_data", rule);
        return o;
    }

    private JsonObject workTime() {
        Calendar c = Calendar.getInstance();
        String now = String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        boolean work = now.compareTo(seed.work_time.begin) >= 0 && now.compareTo(seed.work_time.end) < 0;
        JsonObject o = ok("");
        o.addProperty("is_work", work ? "1" : "-1");
        o.addProperty("work_time", seed.work_time.begin + "-" + seed.work_time.end);
        return o;
    }

    // ---------------------------------------------------------------- 群管理：禁言、改群昵称、撤回、举报

    /** 到期的禁言解除（也由定时器在到期时做） */
    private void expireMutes() {
        long now = System.currentTimeMillis();
        for (String key : new ArrayList<>(mutes.keySet())) {
            Mute m = mutes.get(key);
            if (m.until >= 0 && m.until <= now) {
                mutes.remove(key);
                String[] k = key.split("\\|");
                nim().setMemberMute(k[0], k[1], false);
            }
        }
    }

    private JsonObject talkOperate(Map<String, String> p) {
        expireMutes();
        String tid = p.get("group_tid");
        String operator = p.get("operate_mid");
        String mid = p.get("mid");
        String state = p.get("state");
        if (!canManage(tid, operator)) {
            return error(-1, "你没有禁言权限");
        }
        if (!nim().isMember(tid, mid)) {
            return error(-1, "该用户不在群里");
        }
        if (mid.equals(operator)) {
            return error(-1, "不能禁言自己");
        }
        TeamMemberType type = nim().memberType(tid, mid);
        if (type == TeamMemberType.Owner
                || (type == TeamMemberType.Manager && nim().memberType(tid, operator) != TeamMemberType.Owner)) {
            return error(-1, "不能禁言群主或管理员");
        }
        String key = tid + "|" + mid;
        if ("1".equals(state)) {
            int minutes;
            try {
                minutes = Integer.parseInt(p.get("mute_time"));
            } catch (Exception e) {
                return error(-1, "禁言时长不正确");
            }
            if (minutes == 0 || minutes < -1) {
                return error(-1, "禁言时长不正确");
            }
            final Mute m = new Mute();
            m.until = minutes < 0 ? -1 : System.currentTimeMillis() + minutes * 60000L;
            m.reason = p.get("mute_reason") == null ? "" : p.get("mute_reason");
            mutes.put(key, m);
            nim().setMemberMute(tid, mid, true);
            if (m.until >= 0) {
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (ApiWorld.this) {
                            if (mutes.containsValue(m)) {
                                expireMutes();
                            }
                        }
                    }
                }, minutes * 60000L);
            }
            record("mute", p);
            return ok(minutes < 0 ? "已禁言" + nickname(mid) : "已禁言" + nickname(mid) + minutes + "分钟");
        } else if ("-1".equals(state)) {
            mutes.remove(key);
            nim().setMemberMute(tid, mid, false);
            record("mute", p);
            return ok("已解除" + nickname(mid) + "的禁言");
        }
        return error(-1, "参数错误");
    }

    private JsonObject changeNickname(Map<String, String> p) {
        String tid = p.get("group_tid");
        String operator = p.get("operate_mid");
        String mid = p.get("mid");
        if (!nim().isMember(tid, mid)) {
            return error(-1, "该用户不在群里");
        }
        if (!mid.equals(operator) && !canManage(tid, operator)) {
            return error(-1, "你没有修改群昵称的权限");
        }
        String nick = p.get("group_nickname") == null ? "" : p.get("group_nickname").trim();
        if (nick.isEmpty()) {
            return error(-1, "群昵称不能为空");
        }
        if (nick.length() > 16) {
            return error(-1, "群昵称不能超过16个字");
        }
        nim().setMemberNick(tid, mid, nick);
        record("nickname", p);
        return ok("群昵称修改成功");
    }

    private JsonObject canChangeNickname(Map<String, String> p) {
        JsonObject o = ok("");
        o.addProperty("is_can_change", nim().isMember(p.get("group_tid"), p.get("mid")) ? "1" : "-1");
        return o;
    }

    private JsonObject isManager(Map<String, String> p) {
        String mid = p.get("mid");
        boolean manager = seed.assistants.contains(mid);
        for (Group g : seed.groups) {
            TeamMemberType type = nim().memberType(g.tid, mid);
            manager |= type == TeamMemberType.Owner || type == TeamMemberType.Manager;
        }
        JsonObject o = ok("");
        o.addProperty("is_manager", manager ? "1" : "-1");
        return o;
    }

    private JsonObject recall(Map<String, String> p) {
        if (!canManage(p.get("group_tid"), p.get("operate_mid"))) {
            return error(-1, "你没有撤回消息的权限");
        }
        String uuid = p.get("msgid_client");
        if (uuid == null || !nim().revokeMessage(uuid)) {
            return error(-1, "消息不存在或已撤回");
        }
        record("recall", p);
        return ok("消息已撤回");
    }

    private JsonObject report(Map<String, String> p) {
        String mid = p.get("mid");
        String msgId = p.get("msgid_client");
        if (user(mid) == null) {
            return error(-1, "请先登录");
        }
        if (msgId == null || p.get("reason") == null) {
            return error(-1, "请选择举报原因");
        }
        if (records.containsKey("report")) {
            for (Map<String, String> r : records.get("report")) {
                if (mid.equals(r.get("mid")) && msgId.equals(r.get("msgid_client"))) {
                    return error(-1, "你已经举报过这条消息");
                }
            }
        }
        record("report", p);
        return ok("举报成功，我们会尽快处理");
    }

    // ---------------------------------------------------------------- 收藏的表情

    private List<Face> faces(String mid) {
        if (!seed.faces.containsKey(mid)) {
            seed.faces.put(mid, new ArrayList<Face>());
        }
        return seed.faces.get(mid);
    }

    private JsonObject allFaces(Map<String, String> p) {
        String mid = p.get("mid");
        if (user(mid) == null) {
            return error(-1, "请先登录");
        }
        JsonArray expression = new JsonArray();
        for (Face f : faces(mid)) {
            JsonObject e = new JsonObject();
            e.addProperty("expression_id", f.expression_id);
            e.addProperty("expression_url", url(f.path));
            expression.add(e);
        }
        JsonObject category = new JsonObject();
        category.add("expression", expression);
        JsonArray list = new JsonArray();
        list.add(category);
        JsonObject o = ok("");
        o.add("category_expression_list", list);
        return o;
    }

    private JsonObject deleteFaces(Map<String, String> p) {
        String mid = p.get("mid");
        if (user(mid) == null) {
            return error(-1, "请先登录");
        }
        List<String> ids = Arrays.asList((p.get("expression_ids") == null ? "" : p.get("expression_ids")).split("\\|"));
        int deleted = 0;
        for (Face f : new ArrayList<>(faces(mid))) {
            if (ids.contains(f.expression_id)) {
                faces(mid).remove(f);
                uploads.remove(f.path);
                deleted++;
            }
        }
        if (deleted == 0) {
            return error(-1, "要删除的表情不存在");
        }
        return ok("已删除" + deleted + "个表情");
    }

    private JsonObject importFaces(Map<String, String> p, List<byte[]> files) throws Exception {
        String mid = p.get("mid");
        if (user(mid) == null) {
            return error(-110, "请先登录");
        }
        if (files.isEmpty()) {
            return error(-1, "请选择要上传的图片");
        }
        List<Face> mine = faces(mid);
        List<String> have = new ArrayList<>();
        for (Face f : mine) {
            byte[] b = file(f.path);
            if (b != null) {
                have.add(md5(b));
            }
        }
        List<byte[]> fresh = new ArrayList<>();
        for (byte[] b : files) {
            if (b.length > 0 && !have.contains(md5(b))) {
                have.add(md5(b));
                fresh.add(b);
            }
        }
        if (fresh.isEmpty()) {
            return error(-2, "这个表情已经收藏过了");
        }
        if (mine.size() + fresh.size() > seed.face_limit) {
            return error(-2, "最多只能收藏" + seed.face_limit + "个表情");
        }
        for (byte[] b : fresh) {
            Face f = new Face();
            f.expression_id = String.valueOf(nextFaceId++);
            f.path = "/face/" + f.expression_id;
            uploads.put(f.path, b);
            mine.add(0, f);
        }
        return ok("收藏成功");
    }

    private static String md5(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
