/*
 * Screen for changing the current user's nickname inside a group. initView sets the layout, finds
 * the views and reads the TeamMember passed as the extra TeamMember_modifyNickName, then wires the
 * title bar. initData opens the keyboard and shows a hint read from X7 shared preferences. The
 * confirm text runs clickEnsure, which validates the input and hands it to realCommit. realCommit
 * posts it through YunXinHttpUtil and, on success, returns the new name to the caller as an
 * activity result.
 */
package com.netease.nim.uikit.x7.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.x7.myinterface.HttpCallBackListener;
import com.netease.nim.uikit.x7.myview.X7Title;
import com.netease.nim.uikit.x7.util.X7Util;
import com.netease.nim.uikit.x7.util.http.YunXinHttpUtil;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.weldania.base.utils.RuanjianpanUtil;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.ToastUtils;
import com.weldania.base.utils.X7LogUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class ModifyUserTeamNickNameAct extends IMBaseActivity {

    private X7Title x7TopTitle;
    private EditText nickName_et;
    private TextView hint_tv;
    private TeamMember teamMember;
    @Override
    public void initView() {
        // setContentView belongs here because the base onCreate requests the no-title window
        // feature first and only then calls initView.
        setContentView(R.layout.x7_act_modify_team_nickname_ll);
        findViews();
        setTopTitle();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        RuanjianpanUtil.openRuanJianPan( );

        // The hint comes from the preference key sp_ModifyUserTeamNickNameAct_modifyHint and falls
        // back to the string resource when that key is absent.
        String userSelectHint = X7Util.getX7SharedPreferences().getString( "sp_ModifyUserTeamNickNameAct_modifyHint", NimUIKit.getContext().getString(R.string.im_x7_ModifyUserTeamNickNameAct_especiallyModifyHint));
        hint_tv.setText( userSelectHint );
    }

    private void findViews(){
        x7TopTitle = ( X7Title ) findViewById(R.id.act_ModifyUserTeamNickNameAct_topTitle);
        nickName_et = ( EditText ) findViewById(R.id.act_act_ModifyUserTeamNickNameAct_et);
        hint_tv = ( TextView ) findViewById(R.id.act_act_ModifyUserTeamNickNameAct_hint_tv);
        Intent intent = getIntent();
        if( null != intent ){
            // If the extra is missing this stays null, and clickEnsure then skips the request
            // without showing anything.
            teamMember = ( TeamMember ) intent.getSerializableExtra( "TeamMember_modifyNickName" );
        }
    }

    private void setTopTitle(){
        x7TopTitle.getTitle_centerName_tv().setText( NimUIKit.getContext().getString(R.string.im_x7_ModifyUserTeamNickNameAct_modify));
        x7TopTitle.getRightTitle_tv().setText( NimUIKit.getContext().getString(R.string.ok));
        x7TopTitle.getRightTitle_tv().setTextColor( Color.parseColor("#333333") );
        x7TopTitle.getRightTitle_tv().setVisibility( View.VISIBLE );
        x7TopTitle.getRightTitle_tv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEnsure( );
            }
        });
        x7TopTitle.getTitle_back_iv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuanjianpanUtil.closeRuanJianPan( nickName_et);
                finish();
            }
        });

    }

    private void clickEnsure(){
        try {
            String hintTip = NimUIKit.getContext().getString(R.string.im_x7_ModifyUserTeamNickNameAct_hint);
            String hintTip2 = NimUIKit.getContext().getString(R.string.im_x7_ModifyUserTeamNickNameAct_hint2);
            String nickName = nickName_et.getEditableText().toString().trim();
            if( StrUtils3.IsKong( nickName)){
                ToastUtils.show(this,hintTip);          //TODO toast待抽离
            }else if( nickName.length() < 2 || nickName.length() > 16 ){
                ToastUtils.show(this,hintTip);          //TODO toast待抽离
            }else{
                // A name of valid length must still pass StrUtils3.checkNickname; a rejected one
                // shows hintTip2 instead.
                boolean isLegalNickName = StrUtils3.checkNickname( nickName );
                if( isLegalNickName ){
                    if( null != teamMember ){
                        realCommit( nickName, teamMember );
                    }
                }else{
                    ToastUtils.show(this,hintTip2);          //TODO toast待抽离
                }
            }
        }catch (Exception e){
            X7LogUtils.e("提交修改昵称出错："+ X7LogUtils.getErrorTrace( e ));
        }
    }

    private void realCommit(final String nickName, TeamMember teamMember){
        YunXinHttpUtil.getInstance().modifyUserTeamNickName(this, teamMember, nickName, new HttpCallBackListener() {
            @Override
            public void onSuccess(Call call, String response) {
                try {
                    JSONObject jsonObject = new JSONObject( response );
                    X7LogUtils.iLong( "提交修改用户群昵称："+ jsonObject.toString());
                    // The reply must hold errorno and errormsg. If either is missing or the body
                    // is not JSON, getInt or getString throws and the catch below only logs it, so
                    // no toast appears.
                    int errorno = jsonObject.getInt( "errorno" );
                    String errormsg = jsonObject.getString( "errormsg" );
                    // Only errorno 0 counts as success; the server's errormsg is shown in both
                    // branches.
                    if( errorno == 0 ){
                        ToastUtils.show(ModifyUserTeamNickNameAct.this,errormsg);                       //TODO toast待抽离
                        //修改昵称成功;
                        Intent intent = new Intent();
                        // The caller receives the new name under modify_succeed_teamNickName with
                        // RESULT_OK, and back then finishes this screen.
                        intent.putExtra("modify_succeed_teamNickName", nickName);
                        ModifyUserTeamNickNameAct.this.setResult(RESULT_OK,intent );
                        ModifyUserTeamNickNameAct.this.back(ModifyUserTeamNickNameAct.this);
                    }else{
                        ToastUtils.show(ModifyUserTeamNickNameAct.this,errormsg);                       //TODO toast待抽离
                    }
                }catch (Exception e){
                    X7LogUtils.e("提交修改用户群昵称出错："+ X7LogUtils.getErrorTrace( e ));
                }
            }

            @Override
            public void onException(Exception e, String errmsg) {
                // Request failures show the errmsg passed in by YunXinHttpUtil and leave the
                // screen open.
                ToastUtils.show(ModifyUserTeamNickNameAct.this,errmsg);                       //TODO toast待抽离
            }
        });
    }

    @Override
    protected void releaseOnStop() {
        // Runs from the base onStop only when the activity is finishing, dropping the references
        // to the views and the member.
        StrUtils3.setNull(  x7TopTitle, nickName_et, hint_tv, teamMember);
    }

    @Override
    public boolean getLucidStatusBarTag() {
        return true;
    }

    @Override
    public void MyReleaseBitmapILoadLister() {

    }
}
