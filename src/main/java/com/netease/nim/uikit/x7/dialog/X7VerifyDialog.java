/*
 * Shows a full-screen picker of three team verification choices, highlights the one matching the
 * team's current verify type, and reports a new choice through MenuDialogOnButtonClickListener.
 * The constructor stores the team, button labels and listener and builds the views.
 * setUpdateTeamInfo swaps in a refreshed team and redoes the highlight. Tapping the current choice
 * just closes the dialog and tapping another passes its label back. The setting button also opens
 * the team property screen for editing the verification message, and tapping the background closes
 * the dialog.
 */
package com.netease.nim.uikit.x7.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.team.activity.TeamPropertySettingActivity;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.x7.util.X7Util;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 验证对话框
 */

public class X7VerifyDialog extends Dialog implements View.OnClickListener{

    private Activity activity;
    private TextView yes_tv;
    private TextView no_tv;
    private TextView setting_tv;
    /**
     * Buttons in highlight order: 0 yes, 1 no, 2 setting, matching the indexes used by
     * setButtonStyle.
     */
    private List<TextView> tvList;
    private MenuDialogOnButtonClickListener clickListener;
    /**
     * Labels returned to the listener. At least three entries are read: index 0 for yes, 2 for no
     * and 1 for setting.
     */
    private List<String> btnNames;
    /**
     * Read on every click and style update, so it must be non-null; a null team makes the
     * constructor throw from upDataButtonStyle.
     */
    private Team team;

    public X7VerifyDialog(@NonNull Context context, List<String> btnNames,Team team, MenuDialogOnButtonClickListener clickListener) {
        super(context, R.style.DialoguploadLoadLucency);
        activity = (Activity) context;
        this.clickListener = clickListener;
        this.btnNames = btnNames;
        this.team = team;
        initView();
    }

    /**
     * Call after the team's verify type changes so the highlight and the dismiss-or-callback
     * choice in onClick follow the new value.
     */
    public void setUpdateTeamInfo(Team team){
        this.team = team;
        upDataButtonStyle();
    }

    @Override
    public void onClick(View view) {
        // Each button is compared with the current verify type: Free for yes, Private for no,
        // Apply for setting. A match closes the dialog; otherwise the label is sent back and the
        // dialog stays open. Errors such as too few labels are caught and logged.
        try {
            int id = view.getId();
            if(id == R.id.dialog_x7_verify_typeYes){
                if(team.getVerifyType() == VerifyTypeEnum.Free){
                    dismiss();
                }else{
                    setButtonCallBack(0);
                }
            }else if(id == R.id.dialog_x7_verify_typeNot){
                if(team.getVerifyType() == VerifyTypeEnum.Private){
                    dismiss();
                }else{
                    setButtonCallBack(2);
                }
            }else if(id == R.id.dialog_x7_verify_typeSetting){
                if(team.getVerifyType() == VerifyTypeEnum.Apply){
                    dismiss();
                }else{
                    setButtonCallBack(1);
                }
                //跳转到详情页面
                jumpToTeamPropertySettingActivity();
            }
        } catch (Exception e) {
            LogUtil.e("hao","点击出错："+e);
        }

    }

    //跳转到详情页面
    private void jumpToTeamPropertySettingActivity(){
        try {
            // Reads x7VerifyMessage from the team's server extension JSON so the editor opens
            // pre-filled. A missing extension or key leaves it empty, and a parse error is logged
            // and skips the jump.
            String verifyInfo = "";//验证信息
            String expandServerInfo = team.getExtServer();
            if(X7Util.allIsNotKong(expandServerInfo)){
                JSONObject jsonObject = new JSONObject(expandServerInfo);
                if(jsonObject.has("x7VerifyMessage")){
                    verifyInfo = jsonObject.getString("x7VerifyMessage");
                }
            }

            TeamPropertySettingActivity.startForExtension(activity,team.getId(), TeamFieldEnum.Extension,verifyInfo,"verifyMessageType");
        } catch (Exception e) {
            LogUtil.e("hao","点击跳转TeamPropertySettingActivity出错："+e);
        }
    }

    //按钮回调
    private void setButtonCallBack(int buttonNum){
        // A list with fewer than buttonNum + 1 entries throws here, and onClick catches it.
        String backText = btnNames.get(buttonNum);
        if (clickListener != null) {
            clickListener.onButtonClick(backText);
        }
    }

    private void initView(){
        // Stretches the window to full screen so the root layout covers it and catches taps
        // outside the buttons.
        WindowManager.LayoutParams lp = getWindow().getAttributes();//获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;  //高度
        getWindow().setLayout(lp.width,lp.height);

        setContentView(R.layout.x7_dialog_verify_rl);

        yes_tv = (TextView) findViewById(R.id.dialog_x7_verify_typeYes);
        no_tv = (TextView) findViewById(R.id.dialog_x7_verify_typeNot);
        setting_tv = (TextView) findViewById(R.id.dialog_x7_verify_typeSetting);

        RelativeLayout rootRl = (RelativeLayout) findViewById(R.id.dialog_x7_root);
        tvList = new ArrayList<>();
        tvList.add(yes_tv);
        tvList.add(no_tv);
        tvList.add(setting_tv);

        //设置按钮样式
        upDataButtonStyle();

        if(tvList != null && tvList.size() > 0){
            for(int i=0; i<tvList.size(); i++){
                // All three button clicks are handled by this dialog's own onClick.
                tvList.get(i).setOnClickListener(this);
            }
        }

        // Buttons consume their own clicks, so only taps on the rest of the root close the dialog.
        rootRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    //设置按钮样式
    private void upDataButtonStyle(){
        // Verify types other than Free, Private and Apply leave the buttons as the layout drew
        // them.
        if(team.getVerifyType() == VerifyTypeEnum.Free){
            setButtonStyle(0);
        }else if(team.getVerifyType() == VerifyTypeEnum.Private){
            setButtonStyle(1);
        }else if(team.getVerifyType() == VerifyTypeEnum.Apply){
            setButtonStyle(2);
        }
    }

    //设置按钮样式
    private void setButtonStyle(int position){
        if(tvList != null && tvList.size() > 0){
            // Every button is first reset to the grey style, then only the one at position gets
            // the green background and white text; a position outside 0 to 2 leaves all three
            // grey.
            for(int i=0; i<tvList.size();i++){
                tvList.get(i).setBackgroundResource(R.drawable.x7_f2f2f2_round_bg);
                tvList.get(i).setTextColor(Color.parseColor("#999999"));
                if(i == position){
                    tvList.get(i).setBackgroundResource(R.drawable.x7_green_change_round_bg);
                    tvList.get(i).setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }
    }

    public interface MenuDialogOnButtonClickListener {
        void onButtonClick(String btnName);
    }

}
