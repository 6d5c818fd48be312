/*
 * Bottom dialog that collects a mute length and a reason for one group member and sends them to
 * YunXinManger. initView wires six preset time options, four preset reason options, two free-text
 * boxes, a close button and a commit button. The state is held in two selection indexes, one per
 * group, and either the index or the matching text box is used, never both. clickCommit checks
 * that each group has a value, turns the time into minutes and passes teamId, mid, state and the
 * callback to toMuteOrRelieveMute. setUserMuteCallBack must be called before commit, or those
 * arguments reach the manager as null.
 */
package com.netease.nim.uikit.x7.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.x7.manager.YunXinManger;
import com.netease.nim.uikit.x7.myinterface.UserMuteCallBack;
import com.weldania.base.myview.dialog.BaseBottomDialog;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.ToastUtils;
import com.weldania.base.utils.X7LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员禁言
 *
 * Mute dialog: the member picks or types a mute length and a reason, and both go to
 * YunXinManger on commit. For each of time and reason, the preset options and the edit box
 * exclude each other.
 */

public class X7IMMuteDialog extends BaseBottomDialog {
    private TextView commit_tv;
    //禁言时长
    private int currentTimeIndex = -1;
    private List<TextView> timeTextViewList;
    private EditText muteTime_et;//自定义禁言时长
    //禁言原因
    private int currentReasonIndex = -1;
    private List<TextView> reasonTextViewList;
    private EditText muteReason_et;//自定义禁言原因

    /**
     * teamId, mid and state are only stored here and passed unchanged to the manager on commit.
     */
    private String teamId;
    private String mid;
    private String state;
    private UserMuteCallBack callBack;
    /**
     * Kept as an Activity because both the toasts and the manager call take it.
     */
    private Activity activity;//上下文对象

    public X7IMMuteDialog(@NonNull Activity context) {
        super(context);
        this.activity = context;
        initView();
    }

    public X7IMMuteDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
        initView();
    }


    public void setUserMuteCallBack(String mid, String teamId, String state, UserMuteCallBack callBack) {
        this.callBack = callBack;
        this.mid = mid;
        this.teamId = teamId;
        this.state = state;
    }

    /**
     * Everything runs inside one try block, so if a view id is missing the error is only logged
     * and the wiring after that point never happens.
     */
    private void initView() {
        try {
            setContentView(R.layout.im_x7_dialog_mute_cl);
            initWindow();
            //禁言时长,上面的几个选项
            TextView time1_tv = findViewById(R.id.im_x7MuteDialog_time1_tv);
            TextView time2_tv = findViewById(R.id.im_x7MuteDialog_time2_tv);
            TextView time3_tv = findViewById(R.id.im_x7MuteDialog_time3_tv);
            TextView time4_tv = findViewById(R.id.im_x7MuteDialog_time4_tv);
            TextView time5_tv = findViewById(R.id.im_x7MuteDialog_time5_tv);
            TextView time6_tv = findViewById(R.id.im_x7MuteDialog_time6_tv);


            String minuteStr = NimUIKit.getContext().getString(R.string.im_x7_muteDialog_mute_minute);
            String hourStr = NimUIKit.getContext().getString(R.string.im_x7_muteDialog_mute_hour);
            String dayStr = NimUIKit.getContext().getString(R.string.im_x7_muteDialog_mute_day);

            // The order of these labels must match the minute values in clickCommit: index 0 is
            // 10, 1 is 60, 2 is 720, 3 is 1440, 4 is 4320, and 5 (forever) is -1.
            time1_tv.setText("10"+minuteStr);
            time2_tv.setText("1"+hourStr);
            time3_tv.setText("12"+hourStr);
            time4_tv.setText("1"+dayStr);
            time5_tv.setText("3"+dayStr);
            time6_tv.setText(R.string.im_x7_muteDialog_mute_forever);

            if (timeTextViewList == null) {
                timeTextViewList = new ArrayList<>();
            }
            timeTextViewList.add(time1_tv);
            timeTextViewList.add(time2_tv);
            timeTextViewList.add(time3_tv);
            timeTextViewList.add(time4_tv);
            timeTextViewList.add(time5_tv);
            timeTextViewList.add(time6_tv);
            // Each index passed here equals the view's position in timeTextViewList, because
            // setSelectViewStyle highlights by list position.
            setSelectTimeClick(0, time1_tv);
            setSelectTimeClick(1, time2_tv);
            setSelectTimeClick(2, time3_tv);
            setSelectTimeClick(3, time4_tv);
            setSelectTimeClick(4, time5_tv);
            setSelectTimeClick(5, time6_tv);
            //禁言理由,上面的几个选项
            TextView reason1_tv = findViewById(R.id.im_x7MuteDialog_reason1_tv);
            TextView reason2_tv = findViewById(R.id.im_x7MuteDialog_reason2_tv);
            TextView reason3_tv = findViewById(R.id.im_x7MuteDialog_reason3_tv);
            TextView reason4_tv = findViewById(R.id.im_x7MuteDialog_reason4_tv);

            if (reasonTextViewList == null) {
                reasonTextViewList = new ArrayList<>();
            }
            reasonTextViewList.add(reason1_tv);
            reasonTextViewList.add(reason2_tv);
            reasonTextViewList.add(reason3_tv);
            reasonTextViewList.add(reason4_tv);

            setSelectReasonClick(0, reason1_tv);
            setSelectReasonClick(1, reason2_tv);
            setSelectReasonClick(2, reason3_tv);
            setSelectReasonClick(3, reason4_tv);

            muteTime_et = findViewById(R.id.im_x7MuteDialog_muteTime_et);
            muteReason_et = findViewById(R.id.im_x7MuteDialog_muteReason_et);
            commit_tv = findViewById(R.id.im_x7MuteDialog_commit_tv);

            TextView close_tv = findViewById(R.id.im_x7MuteDialog_close_tv);

            close_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


            commit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCommit();
                }
            });
            // If a preset time is chosen, any typed text is wiped straight away. The setText("")
            // call fires this watcher again, but the length is then 0, so it stops there.
            muteTime_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }
                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.length() > 0) {
                        if(currentTimeIndex!=-1) {
                            muteTime_et.setText("");
                            //提示:如果上方选择了禁言时长,则不需填写
                            setToastHint(R.string.im_x7_muteDialog_hint2);
                        }
                    }
                }
            });
            // Same rule for the reason box: while a preset reason is chosen, typing is undone and
            // a hint is shown.
            muteReason_et.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }
                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.length() > 0) {
                        if(currentReasonIndex!=-1) {
                            muteReason_et.setText("");
                            //提示:如果上方选择了禁言原因,则不需填写
                            setToastHint(R.string.im_x7_muteDialog_hint4);
                        }
                    }
                }
            });

        } catch (Exception e) {
            X7LogUtils.e("X7IMMuteDialog出错：" + X7LogUtils.getErrorTrace(e));
        }
    }

    //设置理由的点击选中事件
    private void setSelectReasonClick(final int index, TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String muteReasonStr = muteReason_et.getEditableText().toString().trim();

                //如果底下编辑框中有字,则禁用上方的选项
                if (StrUtils3.allIsNotKong(muteReasonStr)) {
                    //提示:如果下方填写了禁言原因,则不需选择
                    setToastHint(R.string.im_x7_muteDialog_hint3);
                    return;
                }


                // Example: reason 2 is chosen and clicked again, so the index becomes -1, every
                // option turns gray and the text box shows its cursor again.
                if (currentReasonIndex == index) {
                    //点击的是上一次相同的
                    //显示底下编辑框的光标
                    muteReason_et.setCursorVisible(true);
                    //设置当前选中的是-1
                    currentReasonIndex = -1;
                    //设置选中时和不选中时的样式
                    setSelectViewStyle(-1, reasonTextViewList);
                } else {
                    //隐藏底下编辑框的光标
                    muteReason_et.setCursorVisible(false);
                    //设置当前选中的是index
                    currentReasonIndex = index;
                    //设置选中时和不选中时的样式
                    setSelectViewStyle(index, reasonTextViewList);
                }
            }
        });
    }

    //设置时间的点击选中事件
    private void setSelectTimeClick(final int index, TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String muteTimeStr = muteTime_et.getEditableText().toString().trim();

                //如果底下编辑框中有字,则禁用上方的选项
                if (StrUtils3.allIsNotKong(muteTimeStr)) {
                    //提示:如果下方填写了禁言时长,则不需选择
                    setToastHint(R.string.im_x7_muteDialog_hint1);
                    return;
                }

                if (currentTimeIndex == index) {
                    //点击的是上一次相同的
                    //显示底下编辑框的光标
                    muteTime_et.setCursorVisible(true);
                    //设置当前选中的是-1
                    currentTimeIndex = -1;
                    //设置选中时和不选中时的样式
                    setSelectViewStyle(-1, timeTextViewList);
                } else {
                    //隐藏底下编辑框的光标
                    muteTime_et.setCursorVisible(false);
                    //设置当前选中的是index
                    currentTimeIndex = index;
                    //设置选中时和不选中时的样式
                    setSelectViewStyle(index, timeTextViewList);

                }
            }
        });
    }

    //设置TextView选中和没选中时的样式
    private void setSelectViewStyle(int index, List<TextView> textViewList) {
        for (int i = 0; i < textViewList.size(); i++) {
            if (index == i) {
                //设置选中的样式
                textViewList.get(i).setBackgroundResource(R.drawable.im_bg_solid_green_12cdb0_corner_50);
                textViewList.get(i).setTextColor(Color.parseColor("#ffffff"));
            } else {
                //设置未选中的样式
                textViewList.get(i).setBackgroundResource(R.drawable.im_bg_solid_gray_f9f9f9_corner_50);
                textViewList.get(i).setTextColor(Color.parseColor("#999999"));
            }
        }
    }
    //提交
    private void clickCommit(){
        try {
            //提交的禁言时长单位为分钟
            String muteTimeStr = muteTime_et.getEditableText().toString().trim();

            //禁言时间没有选择和填写
            if(currentTimeIndex<0 && !StrUtils3.allIsNotKong(muteTimeStr)){
                //请先选择禁言时间或填写禁言时间
                setToastHint(R.string.im_x7_muteDialog_noMuteTimeHint);
                return;
            }

            //禁言理由
            String muteReasonStr = muteReason_et.getEditableText().toString().trim();

            //禁言原因没有选择和填写
            if(currentReasonIndex<0 && !StrUtils3.allIsNotKong(muteReasonStr)){
                //请先选择禁言原因或填写禁言原因
                setToastHint(R.string.im_x7_muteDialog_noMuteReasonHint);
                return;
            }

            // Starts as the raw text, which may be empty; one of the branches below replaces it.
            String mutedTime = muteTimeStr;
            if(StrUtils3.allIsNotKong(muteTimeStr)){
                //自定义禁言时间,按小时填写
                int hour = Integer.parseInt(muteTimeStr);
                if(hour<=0){
                    //禁言时间必须大于0
                    setToastHint(R.string.im_x7_muteDialog_hint5);
                    return;
                }
                mutedTime=(hour*60)+"";
            }else {
                //根据选中的 选项 来配置 禁言时长
                if(currentTimeIndex==0){
                    mutedTime = "10";
                }else if(currentTimeIndex==1){
                    mutedTime = "60";
                }else if(currentTimeIndex==2){
                    mutedTime = "720";
                }else if(currentTimeIndex==3){
                    mutedTime = "1440";
                }else if(currentTimeIndex==4){
                    mutedTime = "4320";
                }else if(currentTimeIndex==5){
                    //一直禁言
                    mutedTime = "-1";
                }
            }

            String muteReason = "";
            // Typed text takes priority. When the text is empty, the earlier check guarantees
            // currentReasonIndex >= 0, so the preset label itself is sent as the reason.
            if(StrUtils3.allIsNotKong(muteReasonStr) || reasonTextViewList==null || reasonTextViewList.size()<=0){
                //自定义禁言原因
                muteReason=muteReasonStr;
            }else {
                //选中的禁言原因
                muteReason=reasonTextViewList.get(currentReasonIndex).getText().toString();
            }
            X7LogUtils.iLong("禁言时间："+mutedTime);
            X7LogUtils.iLong("禁言理由："+muteReason);

            //开始提交禁言或解禁状态
            YunXinManger.getYunXinManger().toMuteOrRelieveMute(teamId,mid, state,
                    mutedTime,muteReason,activity,callBack);
        } catch (Exception e) {
            X7LogUtils.e("X7IMMuteDialog点击了提交出错："+X7LogUtils.getErrorTrace(e));
        }
    }
    //通过Toast提示信息
    private void setToastHint(int toastResId){
        ToastUtils.show(activity,NimUIKit.getContext().getString(toastResId));
    }
}
