/*
 * Lists requests to join one team, given by the teamId extra. start() puts the id in the intent;
 * onCreate builds the list and adapter, reads the id, then asks the NIM system message service for
 * join-team applications. Messages for other teams are dropped, and the kept ones fill
 * systemMessageList, which the adapter displays. The senders' accounts are then checked against
 * the UI kit's user info provider, and any unknown ones are fetched asynchronously, after which
 * the adapter is refreshed again.
 */
package com.netease.nim.uikit.x7.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.x7.adapter.X7SystemMessageAdapter;
import com.netease.nim.uikit.x7.util.X7Util;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class X7SystemMessageActivity extends UI {
    private RecyclerView recyclerView;
    private X7SystemMessageAdapter x7SystemMessageAdapter;
    private List<SystemMessage> systemMessageList;
    private String teamId;

    /**
     * The extra key "teamId" must match the one parseIntent reads.
     */
    public static void start(Context context, String teamId){
        Intent intent = new Intent();
        intent.putExtra("teamId", teamId);
        intent.setClass(context, X7SystemMessageActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x7_act_system_message_ll);
        X7Util.setLucencyTitleBar(this);
        ToolBarOptions options = new NimToolBarOptions();
        options.titleId = R.string.system_message;
        setToolBar(R.id.toolbar, options);
        // findViews must run before the query, because the callback adds to systemMessageList and
        // notifies the adapter that findViews creates. parseIntent must also run first, because
        // the callback filters by teamId.
        findViews();
        parseIntent();
        LoadSystemMessageData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void findViews() {
        systemMessageList=new ArrayList<>();
        x7SystemMessageAdapter=new X7SystemMessageAdapter(systemMessageList,this);
        recyclerView=(RecyclerView) findView(R.id.act_x7SystemMessage_recyclerView);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(x7SystemMessageAdapter);
    }

    private void parseIntent(){
        teamId=getIntent().getStringExtra("teamId");
    }

    /**
     * 获取系统消息
     */
    private void LoadSystemMessageData() {
        List<SystemMessageType> typeList = new ArrayList<>();
        typeList.add(SystemMessageType.ApplyJoinTeam);
        // Queries only ApplyJoinTeam messages, from offset 0 with a limit of 100, so older
        // applications past that count are not shown.
        NIMClient.getService(SystemMessageService.class).querySystemMessageByType(typeList,0,100
        ).setCallback(new RequestCallback<List<SystemMessage>>() {
                    @Override
                    public void onSuccess(List<SystemMessage> data) {
                        // A null or empty result, or a failed or thrown query below, leaves the
                        // list empty and requests no user info.
                        if(data!=null && data.size()>0){
                            //只保留当前群的申请消息
                            List<String> userAccountList=new ArrayList<>();
                            for(int i=0;i<data.size();i++){
                                SystemMessage systemMessage=data.get(i);
                                // Keeps only applications aimed at this team and collects each
                                // sender's account in the same order. An account that applied more
                                // than once is collected more than once.
                                if(teamId.equals(systemMessage.getTargetId())){
                                    systemMessageList.add(systemMessage);
                                    userAccountList.add(systemMessage.getFromAccount());
                                }
                            }
                            x7SystemMessageAdapter.notifyDataSetChanged();
                            collectAndRequestUnknownUserInfo(userAccountList);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                }
        );
    }
    /**
     * 因为缓存中没有就需要去重新获取
     */
    private void collectAndRequestUnknownUserInfo( List<String> userAccountList ) {
        // find unknown
        if( userAccountList.size() > 0 ) {
            List<String> needUserIds = new ArrayList<>();
            for( String account : userAccountList ) {
                // Only accounts the provider cannot return at once are queued. Repeated accounts
                // are not merged, so the same id can be requested more than once.
                if( NimUIKit.getUserInfoProvider().getUserInfo(account) == null ) {
                    needUserIds.add(account);
                }
            }
            if (!needUserIds.isEmpty() ) {
                requestUnknownUser( needUserIds );
            }
        }
    }

    /**
     * 重新获取用户信息
     * @param accounts
     */
    private void requestUnknownUser(List<String> accounts ) {

        NimUIKit.getUserInfoProvider().getUserInfoAsync(accounts, new SimpleCallback<List<NimUserInfo>>() {
            @Override
            public void onResult(boolean success, List<NimUserInfo> users, int code) {
                // The adapter is refreshed only on a success code with at least one user. The
                // message list itself is not changed; only the adapter is notified.
                if( code == ResponseCode.RES_SUCCESS && users != null && !users.isEmpty() ) {
                    // update UI
                    x7SystemMessageAdapter.notifyDataSetChanged();
                }
            }
        } );

    }

}
