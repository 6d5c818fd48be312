/*
 * Binds a list of MyTeamBean entries, each a team or a one-to-one session, to RecyclerView rows
 * that can slide sideways to reveal mute, pin and delete buttons. onBindViewHolder fills each row
 * from the bean and attaches the touch and click listeners; those listeners change the bean or the
 * list and then rebind through notifyDataSetChanged. The revealed state lives in each bean's
 * scrollRightTag, so it survives rebinding. rightSlideSet and allBeanHolderMap are shared with
 * every row's MyHorizontalScrollView, so that touching one row can slide any other revealed row
 * back. Mute, pin and delete go to the NIM SDK, a local broadcast, YunXinDataManager or the owning
 * fragment, depending on the session type.
 */
package com.netease.nim.uikit.x7.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.x7.activity.X7SystemMessageActivity;
import com.netease.nim.uikit.x7.bean.MyTeamBean;
import com.netease.nim.uikit.x7.bean.X7BroadcastBean;
import com.netease.nim.uikit.x7.broadcast.BroadcastUtils;
import com.netease.nim.uikit.x7.fragment.MyYunXinGroupFrag;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.netease.nim.uikit.x7.myview.horizontal.MyHorizontalScrollView;
import com.netease.nim.uikit.x7.myview.recyclerview.MyNormalRecyclerView;
import com.netease.nim.uikit.x7.session.SessionHelper;
import com.netease.nim.uikit.x7.util.X7SPKeyUtil;
import com.netease.nim.uikit.x7.util.X7Util;
import com.netease.nim.uikit.x7.util.language.LanguageTransformUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;
import com.weldania.base.utils.layout.LayoutPaUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adapter for the joined-team list; rows are matched to beans by adapter position captured at bind
 * time, not by id.
 */
public class X7MyJoinTeamAdapter extends RecyclerView.Adapter<X7MyJoinTeamAdapter.X7MyJoinTeamHolder> {

    private Activity activity;

    /**
     * Backing list, shared by reference with the caller; deleteChatRecord and clickToTop change it
     * in place.
     */
    private List<MyTeamBean> teamsList;

    /**
     * Screen width read once at construction; the holder constructor uses it to size each row's
     * front panel.
     */
    private int phoneWidth;

    private LayoutPaUtils mLayoutPaUtils;

    /**
     * This same instance is handed to the recycler view and returned by getScrollViewMap; setClear
     * empties it.
     */
    private Map<X7MyJoinTeamHolder, MyHorizontalScrollView> hsMap;//存活界面的holder

    private MyYunXinGroupFrag fragment;

    MyNormalRecyclerView recyclerView; //覆盖重写的recyclerview

    /**
     * Beans whose rows have slid past the right threshold; each row's scroll view receives this
     * set through setHoder, and a touch-down on any row empties it after sliding the other listed
     * rows back.
     */
    Set<MyTeamBean> rightSlideSet;//超过右侧阈值的set集合;

    /**
     * Last holder bound for each bean, used to find the row to slide back; keys are beans, so a
     * rebind to a new holder replaces the old entry.
     */
    Map<MyTeamBean, X7MyJoinTeamHolder> allBeanHolderMap;

    /**
     * Scroll offset that fully reveals the right-hand buttons; binding a bean with scrollRightTag
     * set scrolls to exactly this many pixels.
     */
    private int rightLayoutWidth = UIUtils.dip2px(188); //右侧按钮的宽度

    /**
     * The recycler view must be non-null, since setSideMap is called on it directly; fragment may
     * be null and is checked before use.
     */
    public X7MyJoinTeamAdapter(List<MyTeamBean> teamsList, Activity activity, MyNormalRecyclerView recyclerView, MyYunXinGroupFrag fragment) {
        this.activity = activity;
        this.teamsList = teamsList;
        phoneWidth = ScreenUtil.screenWidth;
        mLayoutPaUtils = LayoutPaUtils.getInstance();
        hsMap = new HashMap<>();
        hsMap.clear();
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        // The recycler view receives this same map instance, and getScrollViewMap returns it too, so
        // clearing it affects both.
        this.recyclerView.setSideMap(hsMap);
        if (rightSlideSet == null) {
            rightSlideSet = new LinkedHashSet<>();
        }
        if (allBeanHolderMap == null) {
            allBeanHolderMap = new LinkedHashMap<>();
        }
    }

    @Override
    public X7MyJoinTeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item's own layout params are not taken from the
        // RecyclerView.
        View view = View.inflate(activity, R.layout.item_my_join_team_ll_x7, null);
        return new X7MyJoinTeamHolder(view);
    }

    @Override
    public int getItemCount() {
        // Row count follows the live list, so removals in deleteChatRecord take effect on the next
        // refresh.
        return teamsList.size();
    }

    @Override
    public void onBindViewHolder(final X7MyJoinTeamHolder holder, final int position) {
        try {
            // Guards a stale position after the list has shrunk; the row is then left as it was.
            if (teamsList == null || teamsList.size() <= position) {
                return;
            }
            //左右联动
            setOnTouch(holder, position);
            // The scroll view must get the holder and shared set before any swipe, so it can add
            // its bean to rightSlideSet.
            holder.horizontalScrollView.setHoder(holder, rightSlideSet);

            final MyTeamBean bean = teamsList.get(position);

            // Records this holder as the current one for the bean, so that a touch on another row
            // can find and close it.
            allBeanHolderMap.put(bean, holder);

            // Restores the slid-open look across rebinds: a set tag scrolls to rightLayoutWidth
            // and shows hint_ll, while otherwise the row is closed and hint_ll hidden.
            if (bean.scrollRightTag) {
                holder.horizontalScrollView.scrollTo(rightLayoutWidth, 0);
                holder.hint_ll.setVisibility(View.VISIBLE);
            } else {
                holder.horizontalScrollView.close();
                holder.hint_ll.setVisibility(View.GONE);
            }

            final RecentContact recentContact = bean.recentContact;
            // Team rows take name, icon and mute state from bean.team; P2P rows take them from the
            // recent contact's account id and add the private-chat tag, so team rows hide that
            // tag.
            if (SessionTypeEnum.Team == bean.sessionTypeEnum) {
                final Team team = bean.team;
                //1.群名称
                String teamSimpName = team.getName();
                // The team name is shown after simplified-to-traditional conversion; P2P nicknames
                // are shown unconverted.
                teamSimpName = LanguageTransformUtil.SimplifiedToTraditional(teamSimpName);
                holder.teamName_tv.setText(teamSimpName);
                //2.设置群icon
                holder.headImageView.loadTeamIconByTeam(team);

                //3.设置消息免打扰
                setMessageMute(team, holder, position);

                holder.p2pChat_tv.setVisibility(View.GONE);

            } else if (SessionTypeEnum.P2P == bean.sessionTypeEnum) {//2.私聊
                //（1）昵称之
                String accountId = recentContact.getContactId();
                // For P2P rows recentContact must be non-null here, as its contact id is read
                // before the null check further down.
                String nikeName = UserInfoHelper.getUserTitleName(accountId, recentContact.getSessionType());
                holder.teamName_tv.setText(nikeName);
                //（2）私聊标识
                String showHint = NimUIKit.getContext().getString(R.string.x7_AdvancedTeamMemberActivity_privateChat);
                holder.p2pChat_tv.setText("[" + showHint + "]");
                holder.p2pChat_tv.setVisibility(View.VISIBLE);

                //（3）头像设置
                holder.headImageView.loadBuddyAvatar(accountId);
                //（4）消息免打扰
                setP2PMessageNotify(recentContact, holder, position);
            }

            //未读消息和信息内容
            if (recentContact == null) {
                // With no recent contact there is nothing to count, so the badge is hidden and a
                // fixed placeholder is shown in place of the last message.
                holder.unReadMessage_tv.setVisibility(View.GONE);
                String hint1 = NimUIKit.getContext().getString(R.string.x7_MyYunXinGroupFrag_hint5);
                holder.messagContent_tv.setText(hint1);
            } else {
                setUnReadMessageAmount(holder.unReadMessage_tv, recentContact.getUnreadCount());
                setMessageStyle(holder.messagContent_tv, bean.messageContent);
            }

            //新的通知的显示
            setIsHaveNewApply(holder, position);

            //置顶处理
            setIsTopStyle(holder, position);

            // Every action first slides the row closed and clears its tag through reSetMe, then
            // acts on the position captured at bind time.
            holder.ll_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reSetMe(holder, position);
                    jumpTo(position);
                }
            });

            holder.to_Top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reSetMe(holder, position);
                    clickToTop(position);
                }
            });
            holder.to_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reSetMe(holder, position);
                    // The row is removed from the list before being scrolled back to the start.
                    deleteChatRecord(position);
                    holder.horizontalScrollView.scrollTo(0, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            X7LogUtils.e("X7MyJoinTeamAdapter的onBindViewHolder：" + X7LogUtils.getErrorTrace(e));
        }
    }

    /**
     * Reverses the team case's naming: true from isNeedMessageNotify means alerts are on, so the
     * button offers muting and the badge is red; false shows the unmute label and the light badge.
     */
    private void setP2PMessageNotify(final RecentContact recentContact, final X7MyJoinTeamHolder holder, final int position) {
        boolean checkState = NIMClient.getService(FriendService.class).isNeedMessageNotify(recentContact.getContactId());
        if (checkState) {
            holder.no_disturbing.setText(NimUIKit.getContext().getString(R.string.x7_MyYunXinGroupFrag_MessageFree));
            holder.unReadMessage_tv.setBackgroundResource(R.drawable.red_yuan_bj);
        } else {
            holder.no_disturbing.setText(NimUIKit.getContext().getString(R.string.x7_MyYunXinGroupFrag_cancelMessageFree));
            holder.unReadMessage_tv.setBackgroundResource(R.drawable.bg_95d7ef_50_yuan);
        }
        holder.no_disturbing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the opposite of the state read at bind time; only on success is the row
                // rebound through reSetMe so the label reflects the new state, while a failure or
                // exception just shows a toast.
                NIMClient.getService(FriendService.class).setMessageNotify(recentContact.getContactId(), !checkState).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        String showHint = NimUIKit.getContext().getString(R.string.im_AdvancedTeamInfoActivity_settingSucceed);
                        ToastHelper.showToast(activity, showHint);
                        reSetMe(holder, position);
                    }

                    @Override
                    public void onFailed(int code) {
                        String showHint = NimUIKit.getContext().getString(R.string.im_AdvancedTeamInfoActivity_settingFailure);
                        ToastHelper.showToast(activity, showHint);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        String showHint = NimUIKit.getContext().getString(R.string.im_AdvancedTeamInfoActivity_settingError);
                        ToastHelper.showToast(activity, showHint);
                    }
                });
            }
        });

    }

    /**
     * 删除聊天记录即删除该会话
     */
    private void deleteChatRecord(int position) {

        //将要删除的记录保存到manager下
        YunXinDataManager.getInstance().getDeleteTeamList().add(teamsList.get(position));

        final MyTeamBean bean = teamsList.get(position);
        // Only P2P sessions also delete the SDK recent contact; team entries are removed from the
        // local list and the manager queue only.
        if (SessionTypeEnum.P2P == bean.sessionTypeEnum) {
            final RecentContact recentContact = bean.recentContact;
            NIMClient.getService(MsgService.class).deleteRecentContact(recentContact);
        }

        // This method makes no notify call of its own; the updated list is handed to the fragment
        // when one is present.
        teamsList.remove(position);

        if (fragment != null) {
            fragment.setTeamDataChange(teamsList);
        }
    }

    /**
     * 跳转聊天详情界面
     */
    private void jumpTo(int position) {
        final MyTeamBean bean = teamsList.get(position);
        if (SessionTypeEnum.Team == bean.sessionTypeEnum) {
            // Team rows open through the team session helper, which also clears the announcement
            // marker.
            jumpToTeamSession(position);
        } else if (SessionTypeEnum.P2P == bean.sessionTypeEnum) {
            // For P2P beans, teamId is passed as the peer account id.
            NimUIKit.startP2PSession(activity, bean.teamId, null);
        }
    }

    /**
     * Picks the operation opposite to the team's current notify type: a team currently Mute gets
     * the light badge, the unmute label and the operation All, while any other type gets the red
     * badge, the mute label and the operation Mute.
     */
    private void setMessageMute(Team team, final X7MyJoinTeamHolder holder, final int index) {

        TeamMessageNotifyTypeEnum operateTypeEnum = null;//设置消息免打扰类型

        if (team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute) { //当前是消息免打扰。
            holder.unReadMessage_tv.setBackgroundResource(R.drawable.bg_95d7ef_50_yuan);
            holder.no_disturbing.setText(NimUIKit.getContext().getString(R.string.x7_MyYunXinGroupFrag_cancelMessageFree));
            operateTypeEnum = TeamMessageNotifyTypeEnum.All;
        } else {
            holder.unReadMessage_tv.setBackgroundResource(R.drawable.red_yuan_bj);
            holder.no_disturbing.setText(NimUIKit.getContext().getString(R.string.x7_MyYunXinGroupFrag_MessageFree));
            operateTypeEnum = TeamMessageNotifyTypeEnum.Mute;
        }

        final String teamId = team.getId();
        // Copied to a final local so that the click listener can capture the operation chosen at
        // bind time.
        final TeamMessageNotifyTypeEnum finalOperateTypeEnum = operateTypeEnum;
        holder.no_disturbing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is slid closed and rebound before the request is sent, unlike the P2P
                // path, which rebinds only after success.
                reSetMe(holder, index);
                NIMClient.getService(TeamService.class).muteTeam(teamId, finalOperateTypeEnum)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                String showHint = NimUIKit.getContext().getString(R.string.im_AdvancedTeamInfoActivity_settingSucceed);
                                ToastHelper.showToast(activity, showHint);
                            }

                            @Override
                            public void onFailed(int code) {
                                String showHint = NimUIKit.getContext().getString(R.string.im_AdvancedTeamInfoActivity_settingFailure);
                                ToastHelper.showToast(activity, showHint);
                            }

                            @Override
                            public void onException(Throwable exception) {
                                String showHint = NimUIKit.getContext().getString(R.string.im_AdvancedTeamInfoActivity_settingError);
                                ToastHelper.showToast(activity, showHint);
                            }
                        });
            }
        });

    }

    /**
     * 置顶处理
     */
    private void setIsTopStyle(X7MyJoinTeamHolder holder, int position) {
        MyTeamBean bean = teamsList.get(position);
        // Only the value 1 counts as pinned; any other value shows the pin action and hides the
        // pin flag.
        if (bean.isTop == 1) {
            String cancelTop = NimUIKit.getContext().getString(R.string.x7_MyYunXinGroupFrag_cancelTop);
            holder.to_Top.setText(cancelTop);
            holder.topFlag_iv.setVisibility(View.VISIBLE);
        } else {
            holder.to_Top.setText(NimUIKit.getContext().getString(R.string.x7_MyYunXinGroupFrag_Top));
            holder.topFlag_iv.setVisibility(View.GONE);
        }

    }

    /**
     * 点击置顶：1是置顶，0是不置顶
     */
    private void clickToTop(int position) {
        // A stale position after a deletion exits early.
        if (teamsList.size() <= position) {
            return;
        }
        final MyTeamBean bean = teamsList.get(position);
        final RecentContact recentContact = bean.recentContact;
        long isTop = 0;
        // With a recent contact the list is left untouched here: the flipped flag (1 becomes 0,
        // anything else becomes 1) goes out by local broadcast together with teamId.
        if (recentContact != null) {
            isTop = bean.isTop;
            X7LogUtils.i("isTop:" + isTop);
            if (isTop != 1) {
                isTop = 1;
            } else {
                isTop = 0;
            }
            sendBroadcastReceiver("BR_AdvancedTeamInfoActivity_refresh_team_isTop", bean.teamId, isTop);
        } else { //没有最近会话时直接在本地列表中移动
            // Without a recent contact the row is moved locally. A pinned bean is removed,
            // appended at the end and set to 0; for a list of 5 with the bean at 2, it lands at
            // index 4 after removal. Any other bean is inserted at index 0 and set to 1.
            synchronized (teamsList) {
                int index = 0;
                isTop = bean.isTop;
                teamsList.remove(position);
                if (isTop == 1) {
                    index = teamsList.size();
                    isTop = 0;
                } else {
                    isTop = 1;
                }
                bean.isTop = isTop;
                teamsList.add(index, bean);
                // A full refresh is needed because both the removed and inserted positions shift
                // every row in between.
                notifyDataSetChanged();
            }

        }


    }

    /**
     * Packs teamId and the new pin value into an X7BroadcastBean and sends it as a local broadcast
     * on the application context under the given action.
     */
    private void sendBroadcastReceiver(String action, String teamId, long isTop) {
        X7BroadcastBean broadcastBean = new X7BroadcastBean();
        broadcastBean.teamId = teamId;
        broadcastBean.isTop = isTop;
        BroadcastUtils.sendLocalBroadcastReceiver(broadcastBean, action, UIUtils.getContext());
    }

    private void setIsHaveNewApply(X7MyJoinTeamHolder holder, int position) {
        MyTeamBean bean = teamsList.get(position);
        final String teamId = bean.teamId;
        boolean haveApply = bean.haveApply;
        String type = bean.teamManagerType;
        // The apply label shows only for a "Manager" type with a pending application, but the
        // click listener is attached either way.
        if ("Manager".equals(type) && haveApply) {
            holder.teamApply_tv.setVisibility(View.VISIBLE);
        } else {
            holder.teamApply_tv.setVisibility(View.GONE);
        }
        holder.teamApply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system message screen for this team id, captured at bind time.
                X7SystemMessageActivity.start(activity, teamId);
            }
        });
    }

    /**
     * 跳转群聊天界面
     */
    private void jumpToTeamSession(int position) {

        try {
            MyTeamBean bean = teamsList.get(position);
            Team team = bean.team;
            // The session is started first; the marker cleanup below runs after it, and any
            // exception there is only logged.
            SessionHelper.startTeamSession(activity, team.getId());
            String msgConent = bean.messageContent;
            if (StrUtils3.allIsNotKong(msgConent)) {
                // Drops the announcement prefix from the cached preview: "[有新公告]@9@%!&hello"
                // splits on the delimiter into "[有新公告]" and "hello", leaving "hello". The limit of
                // -1 keeps empty trailing parts, so s[1] exists even when nothing follows the
                // delimiter.
                if (msgConent.startsWith("[有新公告]@9@%!&")) {
                    String[] s = msgConent.split("@9@%!&", -1);
                    bean.messageContent = s[1];
                }
            }
            //将公告提示去掉
            SharedPreferences.Editor editor = X7Util.getX7SharedPreferences().edit();
            String teamAnnoucementKey = X7SPKeyUtil.getInstance().getTeamAnnouncementKey(team.getId());
            // commit writes synchronously, so the false flag for this team's announcement key is
            // stored before the list is rebound.
            editor.putBoolean(teamAnnoucementKey, false).commit();

            // Rebinds so the stripped preview shows at once.
            notifyDataSetChanged();
        } catch (Exception e) {
            X7LogUtils.e("点击跳转公告提醒消失:" + X7LogUtils.getErrorTrace(e));
        }
    }


    /**
     * 设置各种信息的样式
     */
    private void setMessageStyle(TextView messageContent_tv, String showMessage) {
        try {
            if (StrUtils3.allIsNotKong(showMessage)) {
                String showHint = NimUIKit.getContext().getString(R.string.im_AitContactSelectorActivity_allPeople);
                // Text after "@你]" follows the orange prefix: "[有人@你]hi" splits into "[有人" and
                // "hi", giving the colored prefix followed by "hi". With nothing after the marker,
                // only the prefix is shown.
                if (showMessage.startsWith("[有人@你]")) {
                    String[] s = showMessage.split("@你]");
                    String html0 = "";
                    if (s.length > 1) {
                        html0 = s[1];
                    }
                    String html = "<font color='#ff9900'>[有人@你]</font>" + html0;
                    messageContent_tv.setText(Html.fromHtml(html));

                } else if (showMessage.startsWith("[@" + showHint + "]")) {
                    String[] s = showMessage.split("@" + showHint + "] ");
                    String html = "<font color='#ff9900'>[@" + showHint + "] </font>";
                    String html2 = "";
                    if (s.length == 2) {
                        html2 = s[1];
                    }

                    html += html2;
                    messageContent_tv.setText(Html.fromHtml(html));

                } else if (showMessage.startsWith("[有新公告]@9@%!&")) {
                    String[] s = showMessage.split("@9@%!&");
                    String html = "<font color='#12cdb0'>" + s[0] + "</font>";
                    String html2 = "";
                    if (s.length > 1) {
                        html2 = s[1];
                    }
                    html += html2;
                    messageContent_tv.setText(Html.fromHtml(html));

                } else if (showMessage.startsWith("[新公告]@9@%!&")) {
                    String[] s = showMessage.split("@9@%!&");
                    String html2 = s[0];
                    if (s.length > 1) {
                        html2 += s[1];
                    }
                    String html = "<font color='#12cdb0'>" + html2 + "</font>";
                    messageContent_tv.setText(Html.fromHtml(html));

                } else {
                    // Text with none of the four prefixes is set as plain text and is not parsed
                    // as HTML.
                    messageContent_tv.setText(showMessage);
                }
            } else {
                // Null or empty preview text falls back to the same placeholder used when there is
                // no recent contact.
                String hint = NimUIKit.getContext().getString(R.string.x7_MyYunXinGroupFrag_hint5);
                messageContent_tv.setText(hint);
            }
        } catch (Exception e) {
            X7LogUtils.e("我的群组消息样式出错:" + X7LogUtils.getErrorTrace(e));
        }
    }

    /**
     * 设置未读 消息数
     */
    private void setUnReadMessageAmount(TextView unReadMessage_tv, int unReadMessageAmount) {
        // Zero or negative counts hide the badge; 7 shows "7" and 150 shows "99+".
        if (unReadMessageAmount > 0) {
            String unreadCount = "" + unReadMessageAmount;
            if (unReadMessageAmount > 99) {
                unreadCount = "99+";
            }
            unReadMessage_tv.setText(unreadCount);
            unReadMessage_tv.setVisibility(View.VISIBLE);
        } else {
            unReadMessage_tv.setVisibility(View.GONE);
        }


    }

    /**
     * 获取存活界面的Holder
     */
    public Map<X7MyJoinTeamHolder, MyHorizontalScrollView> getScrollViewMap() {
        return hsMap;

    }

    /**
     * Empties the shared scroll-view map, so the recycler view's view of it is emptied too; the
     * argument is not read.
     */
    public void setClear(Map<String, MyHorizontalScrollView> map) {
        if (hsMap != null) {
            hsMap.clear();
        }
    }

    /**
     * Inner class, so it reads the adapter's phoneWidth and mLayoutPaUtils; both are set in the
     * adapter constructor before any holder is created.
     */
    public class X7MyJoinTeamHolder extends RecyclerView.ViewHolder {

        /**
         * Public, unlike the other views, and shown or hidden on bind and on touch according to
         * the slide state.
         */
        public LinearLayout hint_ll;

        private HeadImageView headImageView;//团队图标

        private TextView teamName_tv;//群名称

        private TextView messagContent_tv;//消息内容

        private TextView unReadMessage_tv;// 未读消息数；

        private TextView teamApply_tv;//团队申请;

        private TextView p2pChat_tv;//私聊标识

        //滑动
        private MyHorizontalScrollView horizontalScrollView;

        private RelativeLayout ll_first;

        private TextView to_del;

        private TextView to_Top;

        private ImageView topFlag_iv;

        private TextView no_disturbing;


        public X7MyJoinTeamHolder(View itemView) {
            super(itemView);
            headImageView = (HeadImageView) itemView.findViewById(R.id.item_myJoinTeam_teamIcon_iv);
            teamName_tv = (TextView) itemView.findViewById(R.id.item_myJoinTeam_teamName_tv);
            messagContent_tv = (TextView) itemView.findViewById(R.id.item_myJoinTeam_messageContent_tv);
            unReadMessage_tv = (TextView) itemView.findViewById(R.id.item_myJoinTeam_messageUnNumber_tv);
            teamApply_tv = (TextView) itemView.findViewById(R.id.item_myJoinTeam_teamApply_tv);

            p2pChat_tv = (TextView) itemView.findViewById(R.id.item_myJoinTeam_p2pChat_tv);

            //滑动
            horizontalScrollView = (MyHorizontalScrollView) itemView.findViewById(R.id.yunxin_horizontalScrollView);
            hint_ll = (LinearLayout) itemView.findViewById(R.id.hint_ll);
            ll_first = (RelativeLayout) itemView.findViewById(R.id.ll_first);
            no_disturbing = (TextView) itemView.findViewById(R.id.no_disturbing);
            to_Top = (TextView) itemView.findViewById(R.id.to_Top);
            to_del = (TextView) itemView.findViewById(R.id.to_del);

            topFlag_iv = (ImageView) itemView.findViewById(R.id.item_myJoinTeam_isTopFlag_iv);

            //滑动
            mLayoutPaUtils.setViewWidth(ll_first, phoneWidth - UIUtils.dip2px(20));
        }
    }

    /**
     * Registers a touch listener that ties the row's scroll view to its current bean and, on
     * touch-down, closes the other revealed rows.
     */
    private void setOnTouch(final X7MyJoinTeamHolder holder, final int position) {

        holder.ll_first.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                try {
                    // Re-checks the captured position on each event, because the list may have
                    // shrunk since bind.
                    if (teamsList == null || teamsList.size() <= position) return false;
                    holder.hint_ll.setVisibility(View.VISIBLE);
                    final MyTeamBean bean = teamsList.get(position);
                    // The scroll view receives the bean on every event, so it can set that bean's
                    // scrollRightTag while the finger moves.
                    holder.horizontalScrollView.setHoderAndBean(holder, bean);
                    int action = ev.getAction();

                    if (action == MotionEvent.ACTION_DOWN) {
                        //让其他item中的content恢复原位
                        for (MyTeamBean otherBean : rightSlideSet) {
                            if (!otherBean.toString().equals(bean.toString())) {
                                X7MyJoinTeamHolder otherHolder = allBeanHolderMap.get(otherBean);
                                if (otherHolder != null) {
                                    otherBean.scrollRightTag = false;
                                    otherHolder.horizontalScrollView.scrollTo(0, 0);
                                }
                            }
                        }
                        // The set is cleared in full, including the touched bean's own entry, so
                        // the scroll view must add it again if this swipe crosses the threshold.
                        rightSlideSet.clear();


                    }


                } catch (Exception e) {
                    X7LogUtils.e(X7LogUtils.getErrorTrace(e));
                }
                // Returns false so the event still reaches the click listener and the horizontal
                // scroll view.
                return false;
            }

        });
    }

    /**
     * 设置对应的bean 滚动条为0并且右边按钮不显示
     */
    public void reSetMe(final X7MyJoinTeamHolder holder, final int position) {
        try {
            if (teamsList.size() <= position) {
                return;
            }
            holder.horizontalScrollView.scrollTo(0, 0);
            final MyTeamBean bean = teamsList.get(position);
            bean.scrollRightTag = false;
            // A full rebind is needed so that rows showing the old tag, and hint_ll, are redrawn
            // from the beans.
            notifyDataSetChanged();
        } catch (Exception e) {
            X7LogUtils.e(X7LogUtils.getErrorTrace(e));
            e.printStackTrace();
        }
    }

}
