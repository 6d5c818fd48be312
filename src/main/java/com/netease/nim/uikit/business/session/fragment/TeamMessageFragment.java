/*
 * Team chat screen built on MessageFragment. It hides the input bar once the current user is no
 * longer in the team, opens the member picker when a single '@' is typed, and inserts the picked
 * name when the picker returns. setTeam may run before or after initViews, so each checks for the
 * other's state before calling showInputByTeam. A local broadcast is registered in initViews and
 * removed in onDestroy; it refreshes the message list. Owners, managers and team assistants may
 * recall messages.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.ait.selector.AitContactSelectorActivity;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

/**
 * 群聊界面：输入"@"选择要@的成员，不在群里时不能发言
 */
public class TeamMessageFragment extends MessageFragment {

	/**
	 * Null until setTeam is called; the input visibility and the '@' listener both check it before
	 * use.
	 */
	private Team team;

	/**
	 * 群资料到了(可能在界面创建之前)
	 */
	public void setTeam(Team team, AppBarLayout appBarLayout, RelativeLayout rootView) {
		this.team = team;
		// bottomLayout is still null if the team data arrives before the views exist; initViews
		// then applies the team state instead.
		if (bottomLayout != null) {
			showInputByTeam();
		}
	}

	private void showInputByTeam() {
		// 退群、被踢后不能再发言
		bottomLayout.setVisibility(team.isMyTeam() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void initViews() {
		if (team != null) {
			showInputByTeam();
		}
		messageEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 手动输入了一个"@"时打开成员选择
				if (count == 1 && s.charAt(start) == '@' && team != null) {
					// count == 1 means exactly one character was added in this change, so typing
					// other text or deleting an '@' does not open the picker. The typed '@' stays
					// in the box, which is why the picker results insert only the name.
					AitContactSelectorActivity.start(getActivity(), sessionId, false, team);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Paired with unregisterReceiver in onDestroy. Any sender of this action through the local
		// broadcast manager triggers refreshMessageList.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(giftReceiver, new IntentFilter("BR_TeamMessageFragment_refresh_Gift"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(giftReceiver);
	}

	/**
	 * 自己的积分头衔更新了：刷新列表
	 */
	private BroadcastReceiver giftReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshMessageList();
		}
	};

	/**
	 * @选择的结果：type 2为选中的成员(data)，3为全体成员；"@"已经在输入框里
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results with an Intent from the member picker are handled. Cancelling leaves the
		// typed '@' as plain text.
		if (requestCode != AitContactSelectorActivity.REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		// A missing type defaults to 0, which matches neither branch, so nothing is inserted.
		int type = data.getIntExtra(AitContactSelectorActivity.RESULT_TYPE, 0);
		if (type == 2) {
			TeamMember member = (TeamMember) data.getSerializableExtra(AitContactSelectorActivity.RESULT_DATA);
			insertText(TeamHelper.getTeamMemberDisplayName(member.getTid(), member.getAccount()) + " ");
		} else if (type == 3) {
			insertText(getString(R.string.im_AitContactSelectorActivity_allPeople) + " ");
		}
	}

	/**
	 * @这条消息的发送者
	 */
	public void toAitUser(IMMessage message) {
		// Unlike the picker path, no '@' has been typed here, so it is prepended. sessionId is the
		// team id used for the nickname lookup.
		insertText("@" + TeamHelper.getTeamMemberDisplayName(sessionId, message.getFromAccount()) + " ");
	}

	/**
	 * 群主、管理员和群助手可以撤回消息
	 */
	@Override
	protected boolean canRecall(IMMessage message) {
		// queryTeamMemberBlock reads the member synchronously. A null member, for example after
		// leaving the team, falls through to the assistant check.
		String account = NimUIKit.getAccount();
		TeamMember me = NIMClient.getService(TeamService.class).queryTeamMemberBlock(sessionId, account);
		if (me != null && (me.getType() == TeamMemberType.Owner || me.getType() == TeamMemberType.Manager)) {
			return true;
		}
		return YunXinDataManager.getInstance().isX7Assistant(account, YunXinDataManager.getInstance().getAssistantHashMap(team));
	}
}
