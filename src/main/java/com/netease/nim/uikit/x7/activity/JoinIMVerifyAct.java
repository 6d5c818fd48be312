/*
 * Screen where the user types a verification message to ask to join an IM group. initData takes
 * the group id from the intent extra IM_group_tid and the input hint from IM_applyHintText. The
 * title bar's submit text calls commitApplyMessage, which sends the message and group id through
 * the NIM TeamService applyJoinTeam call. The callback result becomes a toast and, for some
 * outcomes, closes the screen.
 */
package com.netease.nim.uikit.x7.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.activity.sdk.X7SDKBaseAct;
import com.netease.nim.uikit.x7.myview.X7Title;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.weldania.base.utils.RuanjianpanUtil;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.ToastUtils;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;

public class JoinIMVerifyAct extends X7SDKBaseAct {
    X7Title x7Title;
    EditText applyMessage_et;

    @Override
    public int setOwnContentView() {
        // Layout holding the title bar and the message input that initView looks up by id.
        return R.layout.act_join_im_verify_ll_x7;   //加入云信群：验证信息输入界面
    }

    @Override
    public boolean getLucidStatusBarTag() {
        return true;
    }

    @Override
    public void MyReleaseBitmapILoadLister() {

    }

    @Override
    public void initView() {
        x7Title = ( X7Title ) findViewById(R.id.act_joinIMVerify_title );
        setTopTitleMargin(x7Title);
        applyMessage_et = ( EditText )findViewById(R.id.act_joinIMVerify_applyMessage_et );
        UIUtils.addActivity(this);
        setTopTitle();
        // Opens the soft keyboard at once so the user can type; the back arrow closes it again
        // before finishing.
        RuanjianpanUtil.openRuanJianPan( );
    }

    @Override
    public void initListener() {

    }

    private String group_tid;
    @Override
    public void initData() {
        Intent inten = getIntent();
        if( null != inten ){
            String IM_group_tid = inten.getStringExtra( "IM_group_tid" );
            String IM_applyHintText = inten.getStringExtra( "IM_applyHintText" );
            // Without a usable group id the screen finishes at once and group_tid stays null; the
            // hint below is still set, because back only calls finish.
            if( StrUtils3.allIsNotKong( IM_group_tid ) ){
                group_tid = IM_group_tid;
            }else{
                back( this );
            }
            applyMessage_et.setHint( IM_applyHintText );
        }
    }

    private void setTopTitle(){
        if( null != x7Title ){
            x7Title.getTitle_back_iv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RuanjianpanUtil.closeRuanJianPan( applyMessage_et );
                    finish();
                }
            });
            x7Title.getTitle_centerName_tv().setText( "入群验证" );
            x7Title.getRightTitle_tv().setText( "提交" );                                      //TODO 待国际化
            x7Title.getRightTitle_tv().setTextColor( Color.parseColor( "#12cdb0" ));
            x7Title.getRightTitle_tv().setVisibility( View.VISIBLE );
            x7Title.getRightTitle_tv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitApplyMessage( );
                }
            });
        }
    }

    //提交验证加群
    private void commitApplyMessage(){
        // The text is trimmed before the StrUtils3.allIsNotKong check, so leading and trailing
        // spaces are never sent.
        String applyMessage = applyMessage_et.getEditableText().toString().trim();
        if( StrUtils3.allIsNotKong( applyMessage )){
            //通过SDK申请验证加群
            NIMClient.getService(TeamService.class).applyJoinTeam(group_tid, applyMessage).setCallback(new RequestCallback<Team>() {
                @Override
                public void onSuccess(Team param) {
                        X7LogUtils.i("加群成功：" );
                        ToastUtils.show(JoinIMVerifyAct.this, "你的入群申请已发出，请耐心等待" ); //TODO toast待国际化
                        finish();
                }

                @Override
                public void onFailed(int code) {
                    X7LogUtils.e("加群失败："+code );
                    // Code 808 gets the same message and closing as onSuccess, and 809 reports the
                    // user as already in the group and also closes. Any other code leaves the
                    // screen open with the typed text, so the user can submit again.
                    if( code == 808 ){
                        ToastUtils.show(JoinIMVerifyAct.this, "你的入群申请已发出，请耐心等待" ); //TODO toast待国际化
                        finish();
                    }else if( code == 809 ){
                        ToastUtils.show(JoinIMVerifyAct.this, "已经在群内" ); //TODO toast待国际化
                        finish();
                    }else{
                        ToastUtils.show(JoinIMVerifyAct.this, "加入失败，请重试" ); //TODO toast待国际化
                    }
                }

                @Override
                public void onException(Throwable exception) {
                    // An exception also leaves the screen open for another try.
                    X7LogUtils.e("加群出错："+ X7LogUtils.getErrorTrace( exception ));
                    ToastUtils.show(JoinIMVerifyAct.this, "加入异常，请重试" ); //TODO toast待国际化
                }
            });
        }else{
            ToastUtils.show(JoinIMVerifyAct.this, "请输入验证信息" ); //TODO toast待国际化
        }
    }
}
