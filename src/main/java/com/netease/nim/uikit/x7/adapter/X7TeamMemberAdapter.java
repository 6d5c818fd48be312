/*
 * Binds each team member bean to a list row showing avatar, nickname, latest message with its
 * time, a section header, a role badge and role-dependent action buttons. The host must call
 * setCurrentLoginUserIdentity and setTeamManagerSize before rows bind, because setRightOperation
 * reads selfIdentity and teamId and setUserStyle reads managerSize. Button clicks are routed by
 * their label text through clickOperation to NIM TeamService calls (pass, reject, remove) or to
 * the mute helpers. Successful kicks and mute changes alter the shared list or bean in place and
 * then refresh every row with notifyDataSetChanged.
 */
package com.netease.nim.uikit.x7.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.business.team.model.X7TeamMemberBean;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.x7.bean.YunXinToX7Bean;
import com.netease.nim.uikit.x7.dialog.UserRealNameDialog;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.netease.nim.uikit.x7.manager.YunXinManger;
import com.netease.nim.uikit.x7.myinterface.UserMuteCallBack;
import com.netease.nim.uikit.x7.myview.X7TextViewBorder;
import com.netease.nim.uikit.x7.util.X7DateTimeUtil;
import com.netease.nim.uikit.x7.util.X7Util;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;

import java.text.ParseException;
import java.util.List;

/**
 * 功能: 网易云群成员列表适配器
 */
public class X7TeamMemberAdapter extends RecyclerView.Adapter<X7TeamMemberAdapter.X7TeamMemberHolder> {
    /**
     * Used as the context for inflation, toasts, dialogs and the jump and mute helpers.
     */
    private Activity activity;
    /**
     * Backing rows; getItemCount reads its size directly, so it must not be null.
     */
    private List<X7TeamMemberBean> list;
    /**
     * Viewer's role as a plain string; setRightOperation only recognises "Owner", "Manager" and
     * "Assistant", and any other value, null included, hides every action on every row.
     */
    private String selfIdentity;
    private String teamId;
    /**
     * Created lazily on the first kick and reused afterwards; its title and button listeners are
     * reset each time it is shown.
     */
    private UserRealNameDialog userRealNameDialog;
    /**
     * Index of the first assistant row, where the assistant header is drawn; lowered when a row
     * before it is kicked.
     */
    private int managerSize;

    public X7TeamMemberAdapter(List<X7TeamMemberBean> list, Activity activity) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Swaps in a new list reference and redraws every row; the adapter keeps no copy, so later
     * in-place edits also show up in the caller's list.
     */
    public void updateListView(List<X7TeamMemberBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 设置当前用户身份
     *
     * @param identity 身份
     * @param teamId   群id
     */
    public void setCurrentLoginUserIdentity(String identity, String teamId) {
        selfIdentity = identity;
        this.teamId = teamId;
    }

    /**
     * For example, an owner at row 0 and managers at rows 1 and 2 give a value of 3, so the row at
     * index 3 shows the assistant header.
     */
    public void setTeamManagerSize(int managerSize) {
        this.managerSize = managerSize;
    }

    @Override
    public X7TeamMemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row uses the same sideslip layout; X7TeamMemberHolder looks up its child views once
        // here.
        View view = View.inflate(activity, R.layout.x7_item_x7_team_member_list_sideslip, null);
        return new X7TeamMemberHolder(view);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(X7TeamMemberHolder holder, final int position) {
        // Any exception while binding is only logged, so a failing row may be left showing values
        // from the view it was recycled from.
        try {
            X7TeamMemberBean bean = list.get(position);
            holder.nameTextView.setText(bean.usrNickName);
            holder.headImageView.loadBuddyAvatar(bean.teamMember.getAccount());
            setMessageStyle(position, holder);
            //查看用户信息
            holder.headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToUserCenter(position);
                }
            });
            holder.nameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToUserCenter(position);
                }
            });

            //设置用户头衔和身份
            setUserStyle(holder, position);
            //设置右侧显示的内容
            setRightOperation(holder, position);
        } catch (Exception e) {
            LogUtil.e("hao", "设置群成员数据出错：" + e);
        }
    }

    /**
     * 跳转到用户中心
     */
    private void jumpToUserCenter(final int position) {
        // Passes only the member account, as user_mid, to the route named "X7YunXin_userCenter".
        X7TeamMemberBean bean = list.get(position);
        YunXinToX7Bean jumpBean = new YunXinToX7Bean();
        jumpBean.user_mid = bean.teamMember.getAccount();
        X7Util.yunXinJumpToX7(activity, "X7YunXin_userCenter", jumpBean);
    }

    /**
     * 设置消息样式
     *
     * @param position 位置
     * @param holder   控件
     */
    private void setMessageStyle(int position, X7TeamMemberHolder holder) {
        X7TeamMemberBean bean = list.get(position);
        String latestMessage = bean.latestMessage;
        // Time prefix depends on the day: a message sent today at 14:05 shows "14:05 hello", an
        // older one shows the month and day before the time, and an empty message falls to the "no
        // recent speech" text.
        if (X7Util.allIsNotKong(latestMessage)) {
            long messageTime = bean.messageTime;
            String messageDay = X7DateTimeUtil.format(messageTime, "yyyy-MM-dd");
            try {
                if (X7DateTimeUtil.IsToday(messageDay)) {
                    String time = X7DateTimeUtil.format(messageTime, "HH:mm");
                    holder.latestMessageTextView.setText(time + " " + latestMessage);
                } else {
                    String time = X7DateTimeUtil.format(messageTime, "MM月dd日 HH:mm");
                    holder.latestMessageTextView.setText(time + " " + latestMessage);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                String time = X7DateTimeUtil.format(messageTime, "MM月dd日 HH:mm");
                holder.latestMessageTextView.setText(time + " " + latestMessage);
            }
        } else {
            holder.latestMessageTextView.setText("最近未有发言");
        }
    }

    /**
     * 设置右侧显示的内容
     *
     * @param holder   控件
     * @param position 位置
     */
    private void setRightOperation(X7TeamMemberHolder holder, final int position) {
        // Chooses the action buttons from the pair (viewer role, row member type), then wires the
        // private-chat tap whether or not that button ends up visible.
        X7TeamMemberBean bean = list.get(position);
        final TeamMember teamMember = bean.teamMember;
        String btn1;
        int backgroundId;
        // The first button toggles: a muted member shows "恢复" on the orange background, an unmuted
        // one shows "禁言" on the green one; clickMute later re-reads isMute to decide the
        // direction.
        if (bean.isMute) {
            btn1 = "恢复";
            backgroundId = R.drawable.x7_ff9900_round_bg;
        } else {
            btn1 = "禁言";
            backgroundId = R.drawable.x7_76bf27_round_bg;
        }
        // An owner can mute or kick managers and normal members and answer join requests; other
        // types, such as the owner's own row, get no actions.
        if ("Owner".equals(selfIdentity)) {
            if (bean.teamMember.getType().equals(TeamMemberType.Manager)) {
                setOperation(holder, position, btn1, "踢出", backgroundId);
            } else if (bean.teamMember.getType().equals(TeamMemberType.Apply)) {
                //申请加入
                setOperation(holder, position, "同意", "拒绝", R.drawable.x7_ff9900_round_bg);
            } else if (bean.teamMember.getType().equals(TeamMemberType.Normal)) {
                setOperation(holder, position, btn1, "踢出", backgroundId);
            } else {
                resetUserOperationIsGone(holder);

            }
        } else if ("Manager".equals(selfIdentity)) {
            if (bean.teamMember.getType().equals(TeamMemberType.Apply)) {
                //申请加入
                setOperation(holder, position, "同意", "拒绝", R.drawable.x7_ff9900_round_bg);
            } else if (bean.teamMember.getType().equals(TeamMemberType.Normal)) {
                setOperation(holder, position, btn1, "踢出", backgroundId);
            }  else {
                resetUserOperationIsGone(holder);
            }
        } else if ("Assistant".equals(selfIdentity)) {
            if (bean.teamMember.getType().equals(TeamMemberType.Normal) && !bean.isLowTeamManager) {
                setTeamAssistantStyle(holder, position, btn1, backgroundId);
            } else {
                resetUserOperationIsGone(holder);
            }
        } else {
            // 其他角色
            resetUserOperationIsGone(holder);
        }

        //用户点击私聊跳转事件
        holder.p2pTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint is "from" text, the team title in brackets, then the private-chat
                // suffix, and is sent as a tip message to the member's account.
                String fromText = NimUIKit.getContext().getString(R.string.x7_AdvancedTeamMemberActivity_from);
                String privateChatSuffix = NimUIKit.getContext().getString(R.string.x7_AdvancedTeamMemberActivity_hint1);
                String hint = fromText + "[" + UserInfoHelper.getUserTitleName(teamId, SessionTypeEnum.Team) + "]" + privateChatSuffix;
                YunXinDataManager.getInstance().sendTipMessage(teamId, hint, teamMember.getAccount(), true, activity);
            }
        });
    }

    /**
     * 重置用户数据
     *
     * @param holder 控件
     */
    private void resetUserOperationIsGone(X7TeamMemberHolder holder) {
        // Hides the two action buttons and the private-chat button together, so a recycled row
        // cannot keep actions from a member bound earlier.
        holder.textLeftTextView.setVisibility(View.GONE);
        holder.textRightTextView.setVisibility(View.GONE);
        holder.p2pTextView.setVisibility(View.GONE);
    }

    /**
     * 设置右侧操作
     *
     * @param holder        控件
     * @param position      位置
     * @param btn1          按钮1文字
     * @param btn2          按钮2文字
     * @param backgroundRes 背景资源
     */
    private void setOperation(final X7TeamMemberHolder holder, final int position, final String btn1,
                              final String btn2, final int backgroundRes) {
        // The labels are also the routing keys: clickOperation compares the clicked label against
        // fixed strings, so changing a label text here without changing it there leaves the button
        // doing nothing.
        holder.textLeftTextView.setText(btn1);
        holder.textRightTextView.setText(btn2);
        holder.textLeftTextView.setBackgroundResource(backgroundRes);
        holder.textLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOperation(btn1, position);
            }
        });
        holder.textRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button only dispatches when its label passes allIsNotKong.
                if (X7Util.allIsNotKong(btn2)) {
                    clickOperation(btn2, position);
                }
            }
        });
        // Shows both action buttons and the private-chat button, undoing any earlier hide on this
        // recycled view.
        holder.textLeftTextView.setVisibility(View.VISIBLE);
        holder.textRightTextView.setVisibility(View.VISIBLE);
        holder.p2pTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 点击右侧操作
     *
     * @param text     按钮文字
     * @param position 位置
     */
    private void clickOperation(String text, int position) {
        // Both mute labels lead to clickMute; a label that matches none of the four strings is
        // ignored.
        if ("禁言".equals(text) || "恢复".equals(text)) {
            //禁言
            clickMute(position);
        } else if ("同意".equals(text)) {
            //同意
            agreeJoinTeam(position);
        } else if ("拒绝".equals(text)) {
            //拒绝
            refuseJoinTeam(position);
        } else if ("踢出".equals(text)) {
            //踢出
            showKickConfirmDialog(position);
        }
    }

    /**
     * 拒绝入群
     *
     * @param position 位置
     */
    private void refuseJoinTeam(final int position) {
        String account = list.get(position).teamMember.getAccount();
        // Rejects with an empty reason; both outcomes only show a toast and the list itself is not
        // changed here.
        NIMClient.getService(TeamService.class).rejectApply(teamId, account, "").setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ToastHelper.showToast(activity, "操作成功");
            }

            @Override
            public void onFailed(int code) {
                LogUtil.x7i("拒绝入群失败：" + code);
                ToastHelper.showToast(activity, "操作失败");
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(activity, "操作异常");
            }
        });
    }

    /**
     * 同意入群
     *
     * @param position 位置
     */
    private void agreeJoinTeam(final int position) {
        String account = list.get(position).teamMember.getAccount();
        // Success only shows a toast; the applicant's row stays as it is until the host supplies a
        // new list.
        NIMClient.getService(TeamService.class).passApply(teamId, account).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ToastHelper.showToast(activity, "操作成功");
            }

            @Override
            public void onFailed(int code) {
                LogUtil.x7i("同意入群失败：" + code);
                ToastHelper.showToast(activity, "操作失败");
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(activity, "操作异常");
            }
        });
    }

    /**
     * Maps agree to passed and otherwise to declined, writes that status to the stored system
     * message through SystemMessageService, then sets it on the in-memory message so both agree.
     */
    private void onProcessSuccess(boolean agree, SystemMessage systemMessage) {
        SystemMessageStatus status = agree ? SystemMessageStatus.passed
                : SystemMessageStatus.declined;

        // 更新数据库
        NIMClient.getService(SystemMessageService.class).setSystemMessageStatus(systemMessage.getMessageId(), status);

        // 更新界面
        systemMessage.setStatus(status);
    }

    /**
     * 弹出踢出群成员确认框
     *
     * @param position 位置
     */
    private void showKickConfirmDialog(final int position) {
        X7TeamMemberBean bean = list.get(position);
        final String account = bean.teamMember.getAccount();
        // Reusing one dialog means each call replaces the title and the confirm listener, so the
        // confirm always acts on the latest account and position.
        if (null == userRealNameDialog) {
            userRealNameDialog = new UserRealNameDialog(activity, R.style.DialoguploadLoadLucency);
        }
        // The member's display name is looked up by the member's own team id and wrapped in bold,
        // larger, orange HTML inside the question text.
        userRealNameDialog.getTopTitle_tv().setText(Html.fromHtml("确定将 <b><big><font color='#ff9900'>" +
                TeamHelper.getTeamMemberDisplayName(bean.teamMember.getTid(), account) + "</b></big></font> 踢出群组?"));
        userRealNameDialog.getContent_tv().setVisibility(View.GONE);
        userRealNameDialog.getEnsure_btn().setText("确定");
        userRealNameDialog.getCancel_btn().setText("取消");
        userRealNameDialog.show();
        userRealNameDialog.getEnsure_btn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the member from the team held in teamId; only on success is the local
                // row dropped and the dialog closed, while failure or exception shows a toast and
                // leaves the dialog open.
                NIMClient.getService(TeamService.class).removeMember(teamId, account)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void arg0) {
                                Toast.makeText(activity, "踢人成功", Toast.LENGTH_SHORT).show();
                                //刷新列表
                                list.remove(position);
                                // An owner or manager row leaves, so the assistants start one
                                // row earlier.
                                if (position < managerSize) {
                                    // Example: with managerSize 3, kicking row 1 makes it 2, so
                                    // the first assistant, now at row 2, keeps its header.
                                    managerSize--;
                                }
                                // A full refresh rebinds every row, so each click listener picks
                                // up its row's new position after the removal.
                                notifyDataSetChanged();
                                if (userRealNameDialog.isShowing()) {
                                    userRealNameDialog.dismiss();
                                }
                            }

                            @Override
                            public void onFailed(int arg0) {
                                Toast.makeText(activity, "踢人失败，请重试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException(Throwable arg0) {
                                Toast.makeText(activity, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        userRealNameDialog.getCancel_btn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userRealNameDialog.isShowing()) {
                    userRealNameDialog.dismiss();
                }
            }
        });
    }

    /**
     * 设置用户样式
     *
     * @param holder   控件
     * @param position 位置
     */
    private void setUserStyle(X7TeamMemberHolder holder, int position) {
        // Decides the section header above the row and the role badge; the owner, manager and
        // assistant badges use the same colors and differ only in text.
        try {
            X7TeamMemberBean bean = list.get(position);
            if (bean.teamMember.getType().equals(TeamMemberType.Owner)) {
                //群主
                String identity = NimUIKit.getContext().getString(R.string.team_creator);
                holder.messageTypeTextView.setText(identity);
                holder.messageTypeTextView.setVisibility(View.VISIBLE);
                setIdentityStyle(holder, identity, "#12cdb0", "#d7fff9");
            } else if (bean.teamMember.getType().equals(TeamMemberType.Manager)) {
                //管理员
                String identity = NimUIKit.getContext().getString(R.string.team_admin);
                // Only the row at index 1 carries the admin header, so it appears once above the
                // first manager when the owner sits at row 0.
                if (position == 1) {
                    holder.messageTypeTextView.setText(identity);
                    holder.messageTypeTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.messageTypeTextView.setVisibility(View.GONE);
                }
                setIdentityStyle(holder, identity, "#12cdb0", "#d7fff9");
            } else if (bean.isLowTeamManager) {
                //助理设置样式
                String identity = NimUIKit.getContext().getString(R.string.team_assistant);
                // The assistant header goes only on the row whose index equals managerSize,
                // marking where the assistant block begins.
                if (position == managerSize) {
                    holder.messageTypeTextView.setText(identity);
                    holder.messageTypeTextView.setVisibility(View.VISIBLE);
                } else {
                    holder.messageTypeTextView.setVisibility(View.GONE);
                }
                setIdentityStyle(holder, identity, "#12cdb0", "#d7fff9");
            } else {
                //普通成员
                setCommonMemberData(bean, holder);
            }
        } catch (Exception e) {
            LogUtil.e("hao", "设置群成员头衔出错：" + e);
        }
    }

    /**
     * 设置普通成员数据
     *
     * @param bean     数据
     * @param holder   控件
     */
    private void setCommonMemberData(X7TeamMemberBean bean, X7TeamMemberHolder holder) {
        // isFirstMember marks the one normal member that carries the "member" section header.
        if (bean.isFirstMember) {
            //普通成员
            String identity = NimUIKit.getContext().getString(R.string.team_member);
            holder.messageTypeTextView.setText(identity);
            holder.messageTypeTextView.setVisibility(View.VISIBLE);
        } else {
            holder.messageTypeTextView.setVisibility(View.GONE);
        }
        // The badge for ordinary members is filled by YunXinDataManager instead of the fixed
        // styling used for the other roles.
        YunXinDataManager.getInstance().setYunXinUserTitleData(bean.teamMember,
                holder.identityFlagTv, activity);

    }

    /**
     * 设置身份样式
     *
     * @param holder      控件
     * @param identity    身份
     * @param textColor   文字颜色
     * @param borderColor 边框颜色
     */
    private void setIdentityStyle(X7TeamMemberHolder holder,
                                  String identity, String textColor, String borderColor) {
        // Applies the corner radius and parses both colors as "#rrggbb" strings; the badge is made
        // non-clickable so it does not take the row's taps.
        holder.identityFlagTv.setRadio(6);
        holder.identityFlagTv.setTextColor(Color.parseColor(textColor));
        holder.identityFlagTv.setBorderColor(Color.parseColor(borderColor));
        holder.identityFlagTv.setText(identity);
        holder.identityFlagTv.setVisibility(View.VISIBLE);
        holder.identityFlagTv.setClickable(false);
    }

    /**
     * 设置群助理样式
     *
     * @param holder        控件
     * @param position      位置
     * @param btnText       按钮文案
     * @param backgroundId  背景id
     */
    private void setTeamAssistantStyle(final X7TeamMemberHolder holder, final int position,
                                       String btnText, int backgroundId) {
        // Unlike setOperation, this shows only the left button, hiding the right and private-chat
        // buttons on the recycled view.
        holder.textRightTextView.setVisibility(View.GONE);
        holder.p2pTextView.setVisibility(View.GONE);
        holder.textLeftTextView.setVisibility(View.VISIBLE);
        holder.textLeftTextView.setText(btnText);
        holder.textLeftTextView.setBackgroundResource(backgroundId);
        holder.textLeftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMute(position);
            }
        });
    }

    /**
     * 点击禁言
     * @param position 位置
     */
    private void clickMute(int position) {
        // Picks the direction from the bean's current isMute flag; any exception, such as a stale
        // position, is only logged.
        try {
            X7TeamMemberBean bean = list.get(position);
            TeamMember teamMember = bean.teamMember;
            if (bean.isMute) {
                relieveMute(teamMember.getAccount(), bean);
            } else {
                toMuteUser(teamMember, bean);
            }
        } catch (Exception e) {
            X7LogUtils.e("点击禁言或取消禁言出错：" + X7LogUtils.getErrorTrace(e));
        }
    }

    private void relieveMute(String account, final X7TeamMemberBean bean) {
        // Passes fixed string arguments to the shared mute helper; on success the flag is cleared
        // and rows are refreshed on the main thread, and an error leaves the row unchanged.
        YunXinManger.getYunXinManger().toMuteOrRelieveMute(teamId,
                account, "-1", "0", "0", activity, new UserMuteCallBack() {
                    @Override
                    public void onSuccess(String successMessage) {
                        // The refresh is posted to the main thread handler because the adapter
                        // must be updated on the UI thread.
                        UIUtils.getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                bean.isMute = false;
                                notifyDataSetChanged();
                            }
                        });
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
    }

    private void toMuteUser(TeamMember teamMember, final X7TeamMemberBean bean) {
        String toAccount = teamMember.getAccount();
        // Opens the mute dialog for this account in this team; only a successful result marks the
        // bean muted and refreshes, while an error or cancel leaves it as it was.
        YunXinManger.getYunXinManger().showX7IMMuteDialog(toAccount, teamId, "1", activity, new UserMuteCallBack() {
            @Override
            public void onSuccess(String successMessage) {
                UIUtils.getMainThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        bean.isMute = true;
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(String error) {

            }
        });
    }


    /**
     * Holds the views of one row, found once by id so binding does not search the layout again.
     */
    class X7TeamMemberHolder extends RecyclerView.ViewHolder {
        private HeadImageView headImageView; //头像
        private TextView nameTextView; //昵称
        private TextView messageTypeTextView; //消息类型
        private TextView latestMessageTextView; //最近发言
        private TextView textLeftTextView; //左操作
        private TextView textRightTextView; //右操作
        private TextView p2pTextView; //点击私聊跳转
        /**
         * Bordered badge showing the member's role or title, styled by setIdentityStyle or
         * setCommonMemberData.
         */
        private X7TextViewBorder identityFlagTv;

        public X7TeamMemberHolder(View view) {
            super(view);
            headImageView = (HeadImageView) view.findViewById(R.id.imageViewHeader);
            nameTextView = (TextView) view.findViewById(R.id.textViewName);
            messageTypeTextView = (TextView) view.findViewById(R.id.textMessageType);
            latestMessageTextView = (TextView) view.findViewById(R.id.textLatestMessage);
            textLeftTextView = (TextView) view.findViewById(R.id.textLeft);
            textRightTextView = (TextView) view.findViewById(R.id.textRight);
            p2pTextView = (TextView) view.findViewById(R.id.textP2P);
            identityFlagTv = (X7TextViewBorder) view.findViewById(R.id.identityFlag_tv);
        }
    }

}
