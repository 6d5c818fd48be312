/*
 * Base chat screen. onCreate reads the session id from the intent, builds the toolbar and places
 * the subclass's MessageFragment into its container. Activity results are later passed on to that
 * fragment.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Intent;
import android.os.Bundle;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.x7.activity.sdk.X7SDKBaseAct;
import com.weldania.base.utils.UIUtils;

/**
 * 聊天界面基类：会话id取自"account"，聊天内容由fragment()给出的MessageFragment显示
 */
public abstract class BaseMessageActivity extends X7SDKBaseAct {

	protected String sessionId;

	private MessageFragment messageFragment;

	protected abstract MessageFragment fragment();

	protected abstract int getContentViewId();

	protected abstract void initToolBar();

	/**
	 * 子类声明是否启用旋转控制；界面方向由X7SDKBaseAct锁定
	 */
	protected boolean enableSensor() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The session id is read before initToolBar, because subclasses use it there, for example
		// to show the contact's title.
		sessionId = getIntent().getStringExtra("account");
		// 加入界面列表，exitApp时一起关闭
		UIUtils.addActivity(this);
		initToolBar();
		messageFragment = fragment();
		// The container id comes from the fragment itself, so fragment() must call setContainerId
		// before returning. commitAllowingStateLoss avoids an exception if the state has already
		// been saved.
		getSupportFragmentManager().beginTransaction().replace(messageFragment.getContainerId(), messageFragment).commitAllowingStateLoss();
	}

	@Override
	public int setOwnContentView() {
		return getContentViewId();
	}

	@Override
	public void MyReleaseBitmapILoadLister() {
	}

	/**
	 * 聊天界面打开的页面(如@选择)的结果交给fragment处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (messageFragment != null) {
			messageFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
