/*
 * One-to-one chat screen. start packs the contact id, the customization and an optional anchor
 * message into an intent. fragment() reuses those extras as the arguments of a P2PMessageFragment
 * tagged with the P2P session type. The toolbar shows the contact's title name, and a permission
 * grant for request code 9 resumes the fragment's pending sticker collection.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.fragment.P2PMessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 单聊界面
 */
public class P2PMessageActivity extends BaseMessageActivity {

	private P2PMessageFragment fragment;

	public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor) {
		Intent intent = new Intent();
		intent.putExtra("account", contactId);
		intent.putExtra("customization", customization);
		// No anchor extra is added for null, so MessageFragment reads a null anchor and scrolls to
		// the newest message instead.
		if (anchor != null) {
			intent.putExtra("anchor", anchor);
		}
		intent.setClass(context, P2PMessageActivity.class);
		// CLEAR_TOP together with SINGLE_TOP brings back an existing instance of this screen in
		// the task and closes the screens above it, instead of stacking a second chat.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected MessageFragment fragment() {
		Bundle arguments = getIntent().getExtras();
		// The intent extras already hold account, customization and anchor; only the session type
		// is added, under the key MessageFragment reads.
		arguments.putSerializable("type", SessionTypeEnum.P2P);
		fragment = new P2PMessageFragment();
		fragment.setArguments(arguments);
		fragment.setContainerId(R.id.message_fragment_container);
		return fragment;
	}

	@Override
	protected void initToolBar() {
		ToolBarOptions options = new NimToolBarOptions();
		options.titleString = UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P);
		setToolBar(R.id.toolbar, options);
		findView(R.id.toolbar_back_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.nim_message_activity;
	}

	@Override
	public void onUserAgreeSomePermission(int requestCode, Activity context) {
		// fragment is set only once fragment() has run during onCreate, hence the null check.
		if (fragment != null && 9 == requestCode) {
			fragment.userAgreePermission();
		}
	}
}
