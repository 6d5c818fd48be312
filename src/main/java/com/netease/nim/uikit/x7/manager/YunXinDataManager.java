/*
 * Process-wide cache for chat-module state: the data handed over by the host SDK, favourite
 * stickers, the current team's assistant accounts, removed team conversations and the id of the
 * team chat on screen. It also does three jobs. It parses a team's server extension JSON into an
 * assistant lookup map, which isX7Assistant and setTeamAssistantMap consume. It shows a member's
 * title badge from member extension fields, using the script of the system language. It posts a
 * local tip before opening a one-to-one chat. Lists are handed out by reference, so callers change
 * the shared data directly.
 */
package com.netease.nim.uikit.x7.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.x7.bean.MyTeamBean;
import com.netease.nim.uikit.x7.bean.X7FaceListBean;
import com.netease.nim.uikit.x7.bean.X7UseIMBean;
import com.netease.nim.uikit.x7.bean.sdk.SDKToYunXinBean;
import com.netease.nim.uikit.x7.myview.X7TextViewBorder;
import com.netease.nim.uikit.x7.util.X7SystemLanguageUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.X7LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云信相关的数据缓存
 */
public class YunXinDataManager {
    private static YunXinDataManager yunXinDataManager;

    /**
     * 群服务端扩展（Team.getExtServer()）里群助手的key，值是群助手账号的数组
     */
    public static final String KEY_X7_ASSISTANT = "assistant";

    //用户收藏的表情
    public static List<X7FaceListBean> x7FaceList = new ArrayList<>();

    //SDK传过来的数据
    public SDKToYunXinBean sDKToYunXinBean;

    //用户在当前群的积分头衔
    public X7UseIMBean x7UseIMBean;

    //当前群的群助手 账号-账号
    private Map<String, String> teamAssistantMap = new HashMap<>();

    //我的群组里删除掉的会话
    private List<MyTeamBean> deleteTeamList = new ArrayList<>();

    //正在看的群聊(在前台)的群id，没有时为null
    public String chattingTeamId;

    public static YunXinDataManager getInstance() {
        if (yunXinDataManager == null) {
            synchronized (YunXinDataManager.class) {
                if (yunXinDataManager == null) {
                    yunXinDataManager = new YunXinDataManager();
                }
            }
        }
        return yunXinDataManager;
    }

    public SDKToYunXinBean getSDKToYunXinBean() {
        return sDKToYunXinBean;
    }

    /**
     * Returns the static list itself, not a copy, so a caller's additions change the cached
     * favourites.
     */
    public List<X7FaceListBean> getX7UserFaceList() {
        return x7FaceList;
    }

    public List<MyTeamBean> getDeleteTeamList() {
        return deleteTeamList;
    }

    /**
     * 读取群的所有群助手（机器人），群或扩展为空时返回空的map
     */
    public Map<String, String> getAssistantHashMap(Team team) {
        // A new map is built on every call, so the result never aliases teamAssistantMap. It is
        // empty for a null team or when StrUtils3.IsKong reports the extension empty.
        Map<String, String> map = new HashMap<>();
        if (team == null || StrUtils3.IsKong(team.getExtServer())) {
            return map;
        }
        try {
            // Expects an object such as {"assistant":["a1","a2"]}. optJSONArray yields null when
            // the key is missing or not an array, which leaves the map empty.
            JSONArray assistants = new JSONObject(team.getExtServer()).optJSONArray(KEY_X7_ASSISTANT);
            if (assistants != null) {
                for (int i = 0; i < assistants.length(); i++) {
                    String account = assistants.getString(i);
                    // Each account maps to itself, so a duplicate account collapses into one
                    // entry.
                    map.put(account, account);
                }
            }
        } catch (Exception e) {
            // On a parse error the method returns whatever entries were collected before the
            // failure.
            X7LogUtils.e("读取群助手出错：" + X7LogUtils.getErrorTrace(e));
        }
        return map;
    }

    /**
     * 是否是群助手
     */
    public boolean isX7Assistant(String account, Map<String, String> assistantMap) {
        // Only keys are checked. A null account or a null map gives false instead of throwing.
        return account != null && assistantMap != null && assistantMap.containsKey(account);
    }

    public void setTeamAssistantMap(Map<String, String> assistantMap) {
        // Clears first and then copies, so the stored map stays independent of the argument, and a
        // null argument leaves it empty.
        teamAssistantMap.clear();
        if (assistantMap != null) {
            teamAssistantMap.putAll(assistantMap);
        }
    }

    public void clearTeamAssistantMap() {
        teamAssistantMap.clear();
    }

    /**
     * 显示群成员的积分头衔（来自成员扩展信息），没有头衔时隐藏
     */
    public void setYunXinUserTitleData(TeamMember member, X7TextViewBorder titleTv, Activity activity) {
        try {
            // A null member is handled like a member without an extension, so the badge is hidden.
            Map<String, Object> extension = member == null ? null : member.getExtension();
            if (extension == null) {
                titleTv.setVisibility(View.GONE);
                return;
            }
            // The text comes from score_title_traditional only when the system locale is
            // Traditional Chinese, otherwise from score_title_simple. The two colours are shared
            // by both.
            Object title = X7SystemLanguageUtils.isSimplifiedLanguage() ? extension.get("score_title_simple")
                    : extension.get("score_title_traditional");
            Object titleColor = extension.get("score_title_color");
            Object backgroundColor = extension.get("score_background_color");
            // All three values must be present and non-empty. A single missing colour is enough to
            // hide the badge.
            if (title == null || titleColor == null || backgroundColor == null
                    || !StrUtils3.allIsNotKong(title.toString(), titleColor.toString(), backgroundColor.toString())) {
                titleTv.setVisibility(View.GONE);
                return;
            }
            titleTv.setStyle(1);
            titleTv.setRadio(6);
            // Color.parseColor throws on text such as "abc", and the catch then hides the badge.
            titleTv.setTextColor(Color.parseColor(titleColor.toString()));
            titleTv.setBorderColor(Color.parseColor(backgroundColor.toString()));
            titleTv.setText(title.toString());
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setClickable(false);
        } catch (Exception e) {
            titleTv.setVisibility(View.GONE);
            X7LogUtils.e("设置用户头衔出错：" + X7LogUtils.getErrorTrace(e));
        }
    }

    /**
     * 私聊：先在和account的私聊里插一条提示（例如 来自[某群]的私聊），再按需打开私聊界面
     *
     * @param tid      从哪个群发起
     * @param text     提示内容
     * @param account  私聊对象
     * @param isJump   是否打开私聊界面
     */
    public void sendTipMessage(String tid, String text, String account, boolean isJump, Activity activity) {
        try {
            X7LogUtils.i("群" + tid + "发起私聊：" + account);
            // The tip goes into the P2P session with account, not into team tid. tid is only
            // logged.
            IMMessage tipMessage = MessageBuilder.createTipMessage(account, SessionTypeEnum.P2P);
            tipMessage.setContent(text);
            NIMClient.getService(MsgService.class).sendMessage(tipMessage, false);
            if (isJump) {
                // An exception from either the send or the open skips the rest and is only logged,
                // so the caller gets no failure signal.
                NimUIKit.startP2PSession(activity, account, null);
            }
        } catch (Exception e) {
            X7LogUtils.e("发送私聊提示出错：" + X7LogUtils.getErrorTrace(e));
        }
    }
}
