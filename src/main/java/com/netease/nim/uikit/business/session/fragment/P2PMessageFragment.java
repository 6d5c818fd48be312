/*
 * Specializes the message fragment for one-to-one chats. It binds the bottom input row and a
 * chat-finished hint, then shows exactly one of them depending on whether sessionId belongs to a
 * friend.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

public class P2PMessageFragment extends MessageFragment {
	private LinearLayout bottom_ll;
	private TextView     currentChatFinish_tv;

	@Override
	public void initViews() {
		bottom_ll = (LinearLayout) findView(R.id.fragment_all_bottom_ll);
		currentChatFinish_tv = (TextView) findView(R.id.fragment_bottom_currentChatFinish_tv);

		// Runs only after both views are bound; called earlier, it would hit null fields, and the
		// catch below would just log it.
		isShowChatEdit();
	}

	/**
	 * Shows the input bar only when the peer is a friend; otherwise shows the "chat finished" hint.
	 */
	public void isShowChatEdit() {
		try {
			FriendService       friendService       = NIMClient.getService(FriendService.class);
			boolean             isMyFriend          = friendService.isMyFriend(sessionId);
			if (isMyFriend) {
				bottom_ll.setVisibility(View.VISIBLE);
				currentChatFinish_tv.setVisibility(View.GONE);
			} else {
				bottom_ll.setVisibility(View.GONE);
				currentChatFinish_tv.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Any failure, including an SDK lookup error, is only logged and the visibility is not
			// updated.
			LogUtil.e("dev","P2PMessageFragment设置isShowChatEdit出错："+e);
		}
	}

	/**
	 * Returns null until initViews has run.
	 */
	public LinearLayout getBottom_ll() {
		return bottom_ll;
	}

	public TextView getCurrentChatFinish_tv() {
		return currentChatFinish_tv;
	}
}
