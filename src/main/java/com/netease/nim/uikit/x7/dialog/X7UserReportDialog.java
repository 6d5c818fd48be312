/*
 * Shows a bottom-sheet report form with five toggle rows and a free-text remark, then sends the
 * chosen reasons for one message to the server. The constructor builds the views and wires the
 * listeners. setMsgId sets the target message and clears earlier input. The confirm button runs
 * commitUserReportContent, which joins the reasons into one string, closes the dialog and hands
 * the string to realExecuteCommit for the HTTP call. Server replies and failures come back as
 * toasts on the hosting activity.
 */
package com.netease.nim.uikit.x7.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.x7.myinterface.HttpCallBackListener;
import com.netease.nim.uikit.x7.util.X7Util;
import com.netease.nim.uikit.x7.util.http.YunXinHttpUtil;
import com.weldania.base.myview.dialog.BaseBottomDialog;
import com.weldania.base.utils.ToastUtils;
import com.weldania.base.utils.X7LogUtils;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 用户举报对话框
 */

public class X7UserReportDialog extends BaseBottomDialog {

    /**
     * Boxes 1 to 4 each add one fixed reason string, while box 5 only makes the remark in
     * content_et mandatory.
     */
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private CheckBox checkBox4;
    private CheckBox checkBox5;
    private TextView cancel_tv;
    private TextView ensure_tv;
    private EditText content_et;
    /**
     * Target message, null until setMsgId is called and kept across shows until the next call.
     */
    private String msgId;
    private RelativeLayout hint1_rl;
    private RelativeLayout hint2_rl;
    private RelativeLayout hint3_rl;
    private RelativeLayout hint4_rl;
    private RelativeLayout hint5_rl;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException
     * here.
     */
    public X7UserReportDialog(@NonNull Context context) {
        super(context);
        activity = (Activity) context;
        initView();
    }

    public X7UserReportDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        activity = (Activity) context;
        initView();
    }

    /**
     * Runs from each constructor, so the view fields are set before any public method can be
     * called. Each hint row gets a click handler that flips its own box, so tapping anywhere on
     * the row toggles it.
     */
    private void initView(){
        setContentView(R.layout.x7_dialog_report_ll);
        initWindow();

        hint1_rl = (RelativeLayout) findViewById(R.id.dialog_x7Report_hint1_rl);
        hint2_rl = (RelativeLayout) findViewById(R.id.dialog_x7Report_hint2_rl);
        hint3_rl = (RelativeLayout) findViewById(R.id.dialog_x7Report_hint3_rl);
        hint4_rl = (RelativeLayout) findViewById(R.id.dialog_x7Report_hint4_rl);
        hint5_rl = (RelativeLayout) findViewById(R.id.dialog_x7Report_hint5_rl);

        checkBox1 = (CheckBox) findViewById(R.id.dialog_x7Report_hint1_cb);
        checkBox2 = (CheckBox) findViewById(R.id.dialog_x7Report_hint2_cb);
        checkBox3 = (CheckBox) findViewById(R.id.dialog_x7Report_hint3_cb);
        checkBox4 = (CheckBox) findViewById(R.id.dialog_x7Report_hint4_cb);
        checkBox5 = (CheckBox) findViewById(R.id.dialog_x7Report_hint5_cb);

        cancel_tv = (TextView) findViewById(R.id.dialog_x7Report_cancel_btn);
        ensure_tv = (TextView) findViewById(R.id.dialog_x7Report_ensure_btn);
        content_et = (EditText) findViewById(R.id.dialog_x7Report_content_et);

        userSelect(hint1_rl,checkBox1);
        userSelect(hint2_rl,checkBox2);
        userSelect(hint3_rl,checkBox3);
        userSelect(hint4_rl,checkBox4);
        userSelect(hint5_rl,checkBox5);

        // Cancel only closes the dialog; the boxes and text keep their state until setMsgId clears
        // them.
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ensure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitUserReportContent();
            }
        });
    }

    //用户选框
    private void userSelect(RelativeLayout relativeLayout,final CheckBox checkBox){
        // Flips the box on every tap of the row, so two taps return it to its first state.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkBox.isChecked()){
                    checkBox.setChecked(false);
                }else{
                    checkBox.setChecked(true);
                }
            }
        });
    }

    /**
     * Call this before each show: it points the report at a new message, unchecks all five boxes
     * and empties the remark, so the previous report's input does not carry over.
     */
    public void setMsgId(String msgId){
        this.msgId = msgId;
        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
        checkBox3.setChecked(false);
        checkBox4.setChecked(false);
        checkBox5.setChecked(false);
        content_et.setText("");
    }

    //提交
    private void commitUserReportContent(){
        // Builds the report by appending each checked reason in box order, each followed by a
        // pipe, then the trimmed remark. Example: boxes 1 and 3 checked with remark "spam" give
        // hint1|hint3|spam. With no remark the result ends in a trailing pipe, as in hint1|hint3|.
        String userReportContent = "";//举报内容
        if(checkBox1.isChecked()){
            userReportContent = NimUIKit.getContext().getString(R.string.x7_MessageListPanelEx_report_hint1)+"|";
        }
        if(checkBox2.isChecked()){
            userReportContent = userReportContent + NimUIKit.getContext().getString(R.string.x7_MessageListPanelEx_report_hint2)+"|";
        }
        if(checkBox3.isChecked()){
            userReportContent = userReportContent + NimUIKit.getContext().getString(R.string.x7_MessageListPanelEx_report_hint3)+"|";
        }
        if(checkBox4.isChecked()){
            userReportContent = userReportContent + NimUIKit.getContext().getString(R.string.x7_MessageListPanelEx_report_hint4)+"|";
        }
        String userRemarkContent = content_et.getEditableText().toString().trim();
        // With box 5 checked, a remark that fails the allIsNotKong check stops the submit with a
        // prompt toast and leaves the dialog open. Without box 5 the remark is optional.
        if(checkBox5.isChecked()){
            if(X7Util.allIsNotKong(userRemarkContent)){
                userReportContent = userReportContent + userRemarkContent;
            }else{
                ToastHelper.showToast(activity,NimUIKit.getContext().getString(R.string.X7UserReportDialog_input_reportReason));
                return;
            }
        }else{
            if(X7Util.allIsNotKong(userRemarkContent)){
                userReportContent = userReportContent + userRemarkContent;
            }
        }

        // With no box checked and no remark the string stays empty, so the dialog stays open with
        // a toast asking for a reason. Otherwise the dialog closes before the request starts, so a
        // failed send is reported only by a toast.
        if(X7Util.allIsNotKong(userReportContent)){
            dismiss();
            realExecuteCommit(userReportContent,msgId);
        }else{
            ToastHelper.showToast(activity,NimUIKit.getContext().getString(R.string.X7UserReportDialog_choice_reportReason));
        }
    }

    //执行提交
    private void realExecuteCommit(String reportContent,String msgId){
        try {
            // If either the report text or the message id fails the check, nothing is sent and
            // only an error log is written.
            if(X7Util.allIsNotKong(reportContent,msgId)){
                YunXinHttpUtil.getInstance()
                        .x7UserReport(activity, reportContent, msgId, new HttpCallBackListener() {
                            @Override
                            public void onSuccess(Call call, String result) {
                                try {
                                    // The response body is read as JSON and its errormsg field is
                                    // toasted whatever the result. A body that is not JSON or
                                    // lacks that field is only logged with the raw text.
                                    JSONObject jsonObject = new JSONObject(result);
                                    //返回码 errormsg 提示消息
                                    ToastUtils.show(activity,jsonObject.getString("errormsg"));
                                } catch (Exception e) {
                                    X7LogUtils.e("X7UserReportDialog举报后台出错:"+result);
                                }

                            }

                            @Override
                            public void onException(Exception ex, String failedMsg) {
                                // Request failures show the failure message passed to this
                                // callback.
                                ToastUtils.show(activity,failedMsg);
                            }
                        });
            }else{
                X7LogUtils.e("X7UserReportDialog举报参数有空");
            }
        } catch (Exception e) {
            // Any exception thrown while starting the request is logged with its stack trace and
            // never shown to the user.
            X7LogUtils.e("X7UserReportDialog举报出错："+X7LogUtils.getErrorTrace(e));
        }
    }

}
