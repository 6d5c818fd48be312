/*
 * Lists team join requests held as NIM system messages. Each row shows the sender's avatar and
 * name, the request time and text, and either approve and reject buttons or a result label,
 * depending on the message status. Tapping a button calls TeamService.passApply or rejectApply. On
 * success, or on any failure except a timeout, the new status is saved through
 * SystemMessageService and written onto the same list entry. The whole list is then redrawn, and a
 * local broadcast carrying the team id is sent.
 */
package com.netease.nim.uikit.x7.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.x7.bean.X7BroadcastBean;
import com.netease.nim.uikit.x7.broadcast.BroadcastUtils;
import com.netease.nim.uikit.x7.util.X7DateTimeUtil;
import com.netease.nim.uikit.x7.util.X7Util;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.weldania.base.utils.UIUtils;

import java.util.List;

/**
 * 系统消息列表，展示入群申请并可同意或拒绝
 */
public class X7SystemMessageAdapter extends RecyclerView.Adapter<X7SystemMessageAdapter.X7SystemMessageHolder>{

    /**
     * The adapter keeps the reference it was given, so status changes made after processing are
     * visible to whoever owns the list.
     */
    private List<SystemMessage> messageList;
    /**
     * Used as the inflation context for rows and as the context for toasts.
     */
    private Activity activity;

    public X7SystemMessageAdapter(List<SystemMessage> messageList, Activity activity) {
        this.activity = activity;
        this.messageList = messageList;
    }

    @Override
    public X7SystemMessageAdapter.X7SystemMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row gets no layout params from the RecyclerView at
        // inflation time.
        View view = View.inflate(activity, R.layout.x7_item_system_message_rl,null);
        return new X7SystemMessageHolder(view);
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    @Override
    public void onBindViewHolder(X7SystemMessageHolder holder, final int position) {
        // Any exception while binding is logged and swallowed, so one bad message cannot stop the
        // list from rendering.
        try {
            if(messageList == null){
                return;
            }
            // A position past the end of the list leaves the holder untouched, keeping whatever a
            // recycled row last showed.
            if(messageList.size() > position){
                final SystemMessage message = messageList.get(position);
                holder.headImageView.loadBuddyAvatar(message.getFromAccount());

                // The account id and the display name are joined with a full-width colon, so
                // account "abc" with display name "Tom" becomes "abc：Tom".
                String userDisplayNameEx = message.getFromAccount() + "：" + UserInfoHelper.getUserDisplayNameEx(message.getFromAccount(),"我");

                holder.userName_tv.setText(userDisplayNameEx);

                // Both helpers read the same list entry: the first sets the time and request text,
                // the second picks buttons or result label.
                setApplyMessage(holder, position);
                setApplyState(holder, position);

                // Listeners are replaced on every bind and capture the position at bind time, so
                // each click acts on the entry that was bound.
                holder.textLeftTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        agreeJoinTeam(position);
                    }
                });

                holder.textRightTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refuseJoinTeam(position);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.x7i("onBindViewHolder："+e);
        }
    }

    /**拒绝入群*/
    private void refuseJoinTeam(int position) {
        final SystemMessage bean = messageList.get(position);
        final String fromAccount = bean.getFromAccount();
        final String teamId = bean.getTargetId();
        // Rejects with an empty reason string; the request's target id is used as the team id.
        NIMClient.getService(TeamService.class).rejectApply(teamId, fromAccount, "")
                .setCallback(new RequestCallback<Void>() {

                    @Override
                    public void onSuccess(Void param) {
                        onProcessSuccess(false, bean, teamId);
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtil.x7i("系统消息列表拒绝入群失败：" + code);
                        onProcessFailed(code, bean, teamId);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // An SDK exception only shows a toast: the status is not changed, the list
                        // is not refreshed and no broadcast is sent, so the buttons stay usable.
                        String operateError = NimUIKit.getContext().getString(R.string.im_X7SystemMessageAdapter_operateError);
                        ToastHelper.showToast(activity,operateError);
                    }
                });
    }

    /**
     * 根据申请的处理状态显示操作按钮或处理结果
     */
    private void setApplyState(X7SystemMessageHolder holder, final int position) {
        SystemMessage message = messageList.get(position);

        // Only the init status counts as unprocessed; any other status hides both buttons and
        // shows the label text.
        if (SystemMessageStatus.init == message.getStatus()) {
            // 未处理的显示通过拒绝
            setBtnStyle(holder, View.VISIBLE, View.GONE);
        } else {
            // 已处理过的显示 已添加 已拒绝 已忽略 已过期等
            holder.applyResult_tv.setText(getVerifyNotificationDealResult(message));
            setBtnStyle(holder, View.GONE, View.VISIBLE);
        }
    }

    /**
     * Both buttons always share one visibility, while the result label takes its own, so callers
     * pass opposite values.
     */
    private void setBtnStyle(X7SystemMessageHolder holder, int btnVisibility, int resultTextVisibility) {
        holder.textLeftTextView.setVisibility(btnVisibility);
        holder.textRightTextView.setVisibility(btnVisibility);
        holder.applyResult_tv.setVisibility(resultTextVisibility);
    }

    /**同意入群*/
    private void agreeJoinTeam(int position) {
        final SystemMessage bean = messageList.get(position);
        final String fromAccount = bean.getFromAccount();
        final String teamId = bean.getTargetId();
        // Approves the sender into the team named by the message's target id; the callback mirrors
        // the reject path except that success records passed.
        NIMClient.getService(TeamService.class).passApply(teamId, fromAccount)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        onProcessSuccess(true, bean, teamId);
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtil.x7i("系统列表同意入群失败：" + code);
                        onProcessFailed(code, bean, teamId);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        String operateError = NimUIKit.getContext().getString(R.string.im_X7SystemMessageAdapter_operateError);
                        ToastHelper.showToast(activity,operateError);
                    }
                });
    }

    private void onProcessFailed(int code, SystemMessage bean, String teamId){
        // A timeout returns early and leaves the status as init, so the buttons remain for another
        // try; every other failure code marks the request expired.
        if(code == ResponseCode.RES_ETIMEOUT){
            return;
        }
        SystemMessageStatus status = SystemMessageStatus.expired;
        // The status is saved through the service and also set on the in-memory bean, so the
        // redraw shows it without reloading the list.
        NIMClient.getService(SystemMessageService.class).setSystemMessageStatus(bean.getMessageId(), status);
        bean.setStatus(status);
        // 更新列表
        notifyDataSetChanged();
        // 通知刷新是否有新的申请
        sendBroadcastReceiver("BR_X7SystemMessageActivity_refresh_isHave_newApply", teamId);
    }

    /**
     * Wraps the team id in an X7BroadcastBean and sends it as a local broadcast under the given
     * action, using the UIUtils application context.
     */
    private void sendBroadcastReceiver(String broadcastAction, String teamId) {
        X7BroadcastBean beanSend = new X7BroadcastBean();
        beanSend.teamId = teamId;
        BroadcastUtils.sendLocalBroadcastReceiver(beanSend, broadcastAction, UIUtils.getContext());
    }

    private void onProcessSuccess(boolean agree, SystemMessage bean, String teamId) {
        // agree true maps to passed and false to declined; these drive the "已同意" and "已拒绝" labels
        // once the list is redrawn.
        SystemMessageStatus status = agree ? SystemMessageStatus.passed : SystemMessageStatus.declined;
        NIMClient.getService(SystemMessageService.class).setSystemMessageStatus(bean.getMessageId(), status);
        bean.setStatus(status);
        // 更新列表
        notifyDataSetChanged();
        // 通知刷新是否有新的申请
        sendBroadcastReceiver("BR_X7SystemMessageActivity_refresh_isHave_newApply", teamId);
    }

    /**
     * 显示申请时间和申请内容，内容为空时显示默认提示
     */
    private void setApplyMessage(X7SystemMessageHolder holder, int position) {
        try {
            SystemMessage message = messageList.get(position);
            String applyMessage = message.getContent();
            // When X7Util.IsKong reports the content, a default hint string replaces it, so the
            // row never shows just a time.
            if(X7Util.IsKong(applyMessage)){
                applyMessage = NimUIKit.getContext().getString(R.string.im_X7SystemMessageAdapter_hint1);
            }
            long date = message.getTime();
            // The date part decides the format: a time from today is shown as "HH:mm", for example
            // "09:30 text"; any other day is prefixed with month and day in the "MM月dd日 HH:mm"
            // pattern.
            if(X7DateTimeUtil.IsToday(X7DateTimeUtil.format(date, "yyyy-MM-dd"))){
                String dateStr = X7DateTimeUtil.format(date, "HH:mm");
                holder.latestMessage_tv.setText(dateStr + " " + applyMessage);
            }else{
                String dateStr = X7DateTimeUtil.format(date, "MM月dd日 HH:mm");
                holder.latestMessage_tv.setText(dateStr + " " + applyMessage);
            }
        }catch (Exception e){
            // On failure only a log line is written, and the row keeps its previous latest-message
            // text.
            LogUtil.x7i("时间或申请信息出错:"+e);
        }
    }

    /**
     * 返回处理状态对应的显示文字
     */
    public static String getVerifyNotificationDealResult(SystemMessage systemMessage) {
        // Static and independent of adapter state; init, and any status not listed here, fall
        // through to "未处理".
        if (systemMessage.getStatus() == SystemMessageStatus.passed) {
            return "已同意";
        } else if (systemMessage.getStatus() == SystemMessageStatus.declined) {
            return "已拒绝";
        } else if (systemMessage.getStatus() == SystemMessageStatus.ignored) {
            return "已忽略";
        } else if (systemMessage.getStatus() == SystemMessageStatus.expired) {
            return "已过期";
        } else {
            return "未处理";
        }
    }

    /**
     * Looks up every row view once at creation so binding only sets text, visibility and
     * listeners.
     */
    class X7SystemMessageHolder extends RecyclerView.ViewHolder {

        private HeadImageView headImageView;
        private TextView userName_tv;
        private TextView messageType_tv;
        private TextView applyResult_tv;
        private TextView latestMessage_tv;
        private TextView textLeftTextView;
        private TextView textRightTextView;

        /**
         * The ids come from the x7_item_system_message_rl layout; a missing id would leave that
         * field null and make binding throw, which onBindViewHolder catches and logs.
         */
        public X7SystemMessageHolder(View itemView) {
            super(itemView);
            headImageView = (HeadImageView)itemView.findViewById(R.id.item_systemMessage_imageViewHeader);
            userName_tv = (TextView)itemView.findViewById(R.id.item_systemMessage_userName_tv);
            messageType_tv = (TextView)itemView.findViewById(R.id.item_systemMessage_messageType_tv);
            latestMessage_tv = (TextView)itemView.findViewById(R.id.item_systemMessage_latestMessage_tv);
            textLeftTextView = (TextView)itemView.findViewById(R.id.item_systemMessage_textLeft);
            textRightTextView = (TextView)itemView.findViewById(R.id.item_systemMessage_textRight);
            applyResult_tv = (TextView)itemView.findViewById(R.id.item_systemMessage_applyResult_tv);
        }
    }

}
