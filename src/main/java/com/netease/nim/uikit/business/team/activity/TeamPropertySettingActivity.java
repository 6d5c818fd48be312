/*
 * Editor screen for one team profile field, opened through startForExtension with the team id,
 * field, starting text and a type key in the Intent. onCreate reads those extras and fills the
 * text box, and the save button trims the text and sends it with updateTeam. When the field is
 * Extension and the type is verifyMessageType, the text is merged into the team's existing
 * extension JSON under x7VerifyMessage instead of replacing it. Success shows a toast and closes
 * the screen. Failure shows a toast and keeps the screen open for another try.
 */
package com.netease.nim.uikit.business.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;

import org.json.JSONObject;

/**
 * 修改群扩展字段里的入群验证信息，保存到云信
 */
public class TeamPropertySettingActivity extends UI {

    /**
     * Intent extra keys shared by startForExtension and onCreate; both sides must use these same
     * constants.
     */
    private static final String EXTRA_TID = "EXTRA_TID";
    private static final String EXTRA_FIELD = "EXTRA_FIELD";
    private static final String EXTRA_DATA = "EXTRA_DATA";
    private static final String EXTRA_TYPE = "EXTRA_TYPE";

    private String teamId;
    private TeamFieldEnum field;
    private String type;
    private EditText editText;

    /**
     * @param initValue 输入框里的初始内容
     * @param type      扩展字段里的哪一项："verifyMessageType"为入群验证信息(键x7VerifyMessage)
     */
    public static void startForExtension(Activity activity, String tid, TeamFieldEnum field, String initValue, String type) {
        Intent intent = new Intent();
        intent.setClass(activity, TeamPropertySettingActivity.class);
        intent.putExtra(EXTRA_TID, tid);
        intent.putExtra(EXTRA_FIELD, field);
        intent.putExtra(EXTRA_DATA, initValue);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_team_property_setting_activity);
        teamId = getIntent().getStringExtra(EXTRA_TID);
        // The field travels as a Serializable enum and is cast back to TeamFieldEnum here.
        field = (TeamFieldEnum) getIntent().getSerializableExtra(EXTRA_FIELD);
        type = getIntent().getStringExtra(EXTRA_TYPE);

        ToolBarOptions options = new NimToolBarOptions();
        options.titleId = R.string.im_TeamPropertySettingActivity_verifyMessage;
        setToolBar(R.id.toolbar, options);

        editText = findView(R.id.team_property_content_et);
        // A null initValue leaves the box empty.
        editText.setText(getIntent().getStringExtra(EXTRA_DATA));
        findView(R.id.team_property_save_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * 保存：入群验证信息写进群扩展字段(JSON)的x7VerifyMessage，扩展字段里的其他内容保留
     */
    private void save() {
        // An empty box sends an empty string. In the extension case that stores an empty
        // x7VerifyMessage.
        String value = editText.getText().toString().trim();
        String data = value;
        // For any other field or type, the trimmed text becomes the whole field value.
        if (field == TeamFieldEnum.Extension && "verifyMessageType".equals(type)) {
            try {
                Team team = NimUIKit.getTeamProvider().getTeamById(teamId);
                String extension = team == null ? null : team.getExtension();
                // Other extension keys are kept: for example {"a":1} with text hello becomes
                // {"a":1,"x7VerifyMessage":"hello"}. A null team or an empty extension starts from
                // an empty object.
                JSONObject jsonObject = TextUtils.isEmpty(extension) ? new JSONObject() : new JSONObject(extension);
                jsonObject.put("x7VerifyMessage", value);
                data = jsonObject.toString();
            } catch (Exception e) {
                // Extension text that is not valid JSON throws here. The method logs and returns
                // before any update is sent.
                LogUtil.e("hao", "TeamPropertySettingActivity组装扩展字段出错：" + e);
                return;
            }
        }
        // updateTeam completes asynchronously, and the callback decides whether the screen closes.
        NIMClient.getService(TeamService.class).updateTeam(teamId, field, data).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ToastHelper.showToast(TeamPropertySettingActivity.this, getString(R.string.im_AdvancedTeamInfoActivity_settingSucceed));
                finish();
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.showToast(TeamPropertySettingActivity.this, getString(R.string.im_AdvancedTeamInfoActivity_settingFailure));
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(TeamPropertySettingActivity.this, getString(R.string.im_AdvancedTeamInfoActivity_settingError));
            }
        });
    }
}
