/*
 * Runs a team chat screen around a TeamMessageFragment: start() packs the session id,
 * customization, back target and optional anchor message into the intent, and fragment() passes
 * those extras on as the fragment's arguments. onCreate resolves the Team from the local provider
 * or a remote fetch and, through updateTeamInfo, pushes it into the fragment, the title, the
 * invalid-team tip and the notice icon; the team, member and friend observers registered there
 * re-enter updateTeamInfo or refresh the message list until onDestroy unregisters them. While
 * resumed, the activity owns the global session listener and YunXinDataManager.chattingTeamId.
 * Long-pressing an avatar leads either to an @ mention or, for owners, managers and assistants, to
 * a reusable dialog offering mute, private chat and nickname editing.
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.fragment.TeamMessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.x7.activity.X7TeamMemberActivity;
import com.netease.nim.uikit.x7.bean.X7BroadcastBean;
import com.netease.nim.uikit.x7.db.dao.TeamAitMessageDao;
import com.netease.nim.uikit.x7.dialog.X7NoticeDialog;
import com.netease.nim.uikit.x7.dialog.X7UnifyDialog;
import com.netease.nim.uikit.x7.manager.CustomerServiceManager;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.netease.nim.uikit.x7.manager.YunXinManger;
import com.netease.nim.uikit.x7.myinterface.HttpCallBackListener;
import com.netease.nim.uikit.x7.myinterface.UserMuteCallBack;
import com.netease.nim.uikit.x7.myview.X7MoreOperationDialog;
import com.netease.nim.uikit.x7.util.X7Util;
import com.netease.nim.uikit.x7.util.http.YunXinHttpUtil;
import com.netease.nim.uikit.x7.util.language.LanguageTransformUtil;
import com.netease.nim.uikit.yunxin.utils.MarketJumpUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.weldania.base.utils.RuanjianpanUtil;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.ToastUtils;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 群聊界面
 */
public class TeamMessageActivity extends BaseMessageActivity {
	/**
	 * Banner shown only when the user is no longer in the team; its text is chosen by team type in
	 * updateTeamInfo.
	 */
	private View tipTextLay;
	private TextView tipTextTv;
	private TeamMessageFragment fragment;
	/**
	 * Null until requestTeamInfo resolves; the observers, the mute toggle and the notice dialog
	 * all return early while it is null.
	 */
	private Team team;
	private ImageView mTopTitleTeamNoticeIv;
	private ImageView toobar_noDisturbing_iv;
	private AppBarLayout titleAppBarLayout;
	/**
	 * Read from the intent in onCreate; when non-null, onBackPressed opens this activity class
	 * after the normal back handling.
	 */
	private Class<? extends Activity> backToClass;//回退push跳转界面判断
	/**
	 * Built on the first long-press that needs it and reused afterwards, with its click listeners
	 * rebound on every show.
	 */
	private X7MoreOperationDialog moreOperationDialog;
	private X7UnifyDialog x7UnifyDialog;
	/**
	 * Assistant accounts for the current team, taken from YunXinDataManager in updateTeamInfo;
	 * clickUserAvatar uses it to decide whether the current user is an assistant.
	 */
	private Map<String, String> teamAssistantMap;


	/**
	 * The anchor extra is written only when an anchor is given, so the fragment gets no "anchor"
	 * key otherwise. SINGLE_TOP with CLEAR_TOP reuses an existing instance of this activity and
	 * removes anything stacked above it, instead of pushing a second chat screen.
	 */
	public static void start(Context context, String sessionId, SessionCustomization customization,
			Class<? extends Activity> backToClass, IMMessage anchor) {
		Intent intent = new Intent();
		intent.putExtra("account", sessionId);
		intent.putExtra("customization", customization);
		intent.putExtra("backToClass", backToClass);
		if (anchor != null) {
			intent.putExtra("anchor", anchor);
		}
		intent.setClass(context, TeamMessageActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	protected void findViews() {
		tipTextLay = findView(R.id.invalid_team_tip);
		tipTextTv = (TextView) findView(R.id.invalid_team_text);
		titleAppBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//进入群聊会话，移除之前暂存的系统会话
		YunXinDataManager.getInstance().clearTeamAssistantMap();
		//客服模式初始化相关
		CustomerServiceManager.getInstance().init(this);
		// The extra holds the Class object written by start(); it is null when the launcher left
		// it out, which turns off the custom back navigation.
		backToClass = (Class<? extends Activity>) getIntent().getSerializableExtra("backToClass");
		findViews();
		//注册群操作监听(解散等)
		registerTeamUpdateObserver(true);
		//查询特定群组信息
		requestTeamInfo();

		//延迟刷新用户积分信息
		if (X7Util.allIsNotKong(sessionId)) {
			// After 500 ms, the points refresh is posted to the main handler for this team, only
			// when X7Util.allIsNotKong accepts sessionId.
			UIUtils.getMainThreadHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					X7BroadcastBean x7BroadcastBean = new X7BroadcastBean();
					x7BroadcastBean.teamId = sessionId;
					YunXinManger.getYunXinManger().refreshUser7Integral(x7BroadcastBean, TeamMessageActivity.this);
				}
			}, 500);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors the init and register calls in onCreate; keeping them paired stops the
		// observables from holding this finished activity.
		CustomerServiceManager.getInstance().release(this);
		registerTeamUpdateObserver(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// NimUIKit keeps a single session listener, so it is reinstalled on every resume to make
		// this screen's avatar handling the active one.
		setSessionListener();
		//正在看这个群：@我的消息不再记下，记下的清掉
		YunXinDataManager.getInstance().chattingTeamId = sessionId;
		// chattingTeamId stays set only between onResume and onPause, and the stored @ mentions
		// for this team are deleted each time the screen comes forward.
		new TeamAitMessageDao(this).deleteAitMessageByTeamId(sessionId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		YunXinDataManager.getInstance().chattingTeamId = null;
	}

	/**
	 * 请求群基本信息
	 */
	private void requestTeamInfo() {
		// 请先本地查找群信息,没有再请求
		Team t = NimUIKit.getTeamProvider().getTeamById(sessionId);
		// A cached team is applied at once; otherwise the asynchronous fetch calls updateTeamInfo
		// on success, or onRequestTeamInfoFailed when it fails or returns null.
		if (t != null) {
			updateTeamInfo(t);
		} else {
			NimUIKit.getTeamProvider().fetchTeamById(sessionId, new SimpleCallback<Team>() {
				@Override
				public void onResult(boolean success, final Team t, int code) {
					if (success && t != null) {
						updateTeamInfo(t);
					} else {
						onRequestTeamInfoFailed();
					}
				}
			});
		}
	}

	/**
	 * 请求群基本信息失败
	 */
	private void onRequestTeamInfoFailed() {
		// A screen without team data is not kept: after the toast the activity finishes.
		ToastHelper.showToast(this, getString(R.string.im_TeamMessageActivity_teamMessageFailure) + "!");
		finish();
	}

	/**
	 * 更新群基本信息
	 */
	private void updateTeamInfo(final Team t) {
		// Called from requestTeamInfo and from both team observers; a null team leaves the screen
		// unchanged.
		if (t == null) {
			return;
		}
		// Any exception, such as a view not yet bound, is logged and skips the remaining steps;
		// the team field may already hold the new value by then.
		try {
			this.team = t;
			// The fragment also receives the app bar and root view together with the team.
			fragment.setTeam(team, titleAppBarLayout,rootView);
			//设置系统消息账号
			teamAssistantMap = YunXinDataManager.getInstance().getAssistantHashMap(team);
			YunXinDataManager.getInstance().setTeamAssistantMap(teamAssistantMap);
			//设置标题
			String teamNickName = LanguageTransformUtil.SimplifiedToTraditional(team.getName());
			setTitle(team == null ? sessionId : teamNickName);
			//静音/取消静音设置
			if (toobar_noDisturbing_iv != null) {
				// 获取消息提醒状态等信息
				setNoDisturbingIcon(team, toobar_noDisturbing_iv);
			}
			// Normal teams and advanced teams show different invalid-team texts.
			tipTextTv.setText(team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
			// The tip is hidden while isMyTeam() is true and shown once it is false, for example
			// for a team passed in by onRemoveTeam.
			tipTextLay.setVisibility(team.isMyTeam() ? View.GONE : View.VISIBLE);
			//有群公告时显示公告图标并播放一次动画
			boolean hasNotice = !StrUtils3.IsKong(team.getAnnouncement());
			// An empty announcement, as judged by StrUtils3.IsKong, hides the icon, so
			// playNoticeIconGif runs only when there is something to open.
			mTopTitleTeamNoticeIv.setVisibility(hasNotice ? View.VISIBLE : View.GONE);
			if (hasNotice) {
				playNoticeIconGif();
			}
		} catch (Exception e) {
			X7LogUtils.e("TeamMessageActivity界面updateTeamInfo出错：" + X7LogUtils.getErrorTrace(e));
		}
	}

	/**
	 * 根据消息提醒状态设置免打扰图标
	 */
	private void setNoDisturbingIcon(Team team, ImageView toolbarIv) {
		// Only Mute shows the off switch; every other notify type shows the on switch.
		TeamMessageNotifyTypeEnum notifyTypeEnum = team.getMessageNotifyType();
		if (notifyTypeEnum == TeamMessageNotifyTypeEnum.Mute) {
			toolbarIv.setImageResource(R.drawable.x7_nodisturbing_switch_off);
		} else {
			toolbarIv.setImageResource(R.drawable.x7_nodisturbing_switch_on);
		}
	}

	/**
	 * 群资料变动通知和移除群的通知（包括自己退群和群被解散)
	 */
	TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {
		@Override
		public void onUpdateTeams(List<Team> teams) {
			// Updates that arrive before the team has loaded are ignored, because there is no id
			// to match yet.
			if (team == null) {
				return;
			}

			// Only the first team whose id equals the current one is applied; the remaining teams
			// in the list are not examined.
			for (Team t : teams) {
				if (t.getId().equals(team.getId())) {
					updateTeamInfo(t);
					break;
				}
			}
		}

		@Override
		public void onRemoveTeam(Team team) {
			if (team == null) {
				return;
			}
			// Compared with this screen's team id, which is known before the team info has loaded.
			if (team.getId().equals(sessionId)) {
				// The removed team is applied like an update, so the tip banner and title follow
				// its state.
				updateTeamInfo(team);
			}
		}
	};

	/**
	 * 群成员资料变动通知和移除群成员通知（包括自己）
	 */
	TeamMemberDataChangedObserver teamMemberDataChangedObserver = new TeamMemberDataChangedObserver() {

		@Override
		public void onUpdateTeamMember(List<TeamMember> members) {
			// Member profile changes can alter names and avatars in the chat, so the whole message
			// list is redrawn.
			fragment.refreshMessageList();
		}

		@Override
		public void onRemoveTeamMember(List<TeamMember> member) {
		}
	};

	/**
	 * 好友资料变动
	 */
	ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {

		// Friend and blacklist changes all redraw the message list, the same way as member
		// updates.
		@Override
		public void onAddedOrUpdatedFriends(List<String> accounts) {
			fragment.refreshMessageList();
		}

		@Override
		public void onDeletedFriends(List<String> accounts) {
			fragment.refreshMessageList();
		}

		@Override
		public void onAddUserToBlackList(List<String> account) {
			fragment.refreshMessageList();
		}

		@Override
		public void onRemoveUserFromBlackList(List<String> account) {
			fragment.refreshMessageList();
		}
	};

	/**
	 * One flag drives all three registrations: onCreate passes true and onDestroy passes false, so
	 * any observer added here must be added with the same flag.
	 */
	private void registerTeamUpdateObserver(boolean register) {
		// 监听群的解散、被踢等事件
		NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, register);
		NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataChangedObserver, register);

		// 监听好友关系变动的逻辑，用于显示当前聊天双方关系
		NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
	}

	/**
	 * ***************************************** 菜单 ********************************
	 */

	private boolean isManager = false;

	@Override
	protected MessageFragment fragment() {
		// The launch extras, such as account, customization and anchor, become the fragment's
		// arguments, with the session type fixed to Team.
		Bundle arguments = getIntent().getExtras();
		arguments.putSerializable("type", SessionTypeEnum.Team);
		// Stored in a field because updateTeamInfo, the observers and the long-press handlers all
		// talk to this same instance.
		fragment = new TeamMessageFragment();
		fragment.setArguments(arguments);
		fragment.setContainerId(R.id.message_fragment_container);
		return fragment;
	}

	/**
	 * All toolbar lookups share one try block, so a missing view logs the error and leaves the
	 * later listeners unset.
	 */
	@Override
	protected void initToolBar() {
		try {
			ToolBarOptions options = new NimToolBarOptions();
			// Initial title only; updateTeamInfo replaces it with the team name once the team has
			// loaded.
			options.titleString = "群聊";
			setToolBar(R.id.toolbar, options);

			//返回按钮
			ImageView backIv = (ImageView) findViewById(R.id.toolbar_back_iv);

			//悬浮球标题
			TextView lefTitleTv = (TextView) findViewById(R.id.toolbar_left_title_tv);
			lefTitleTv.setText(R.string.im_x7_TeamMessageActivity_levitatedSphere);

			//点击跳转APP首页
			TextView rightClickTV = (TextView) findViewById(R.id.toolbar_right_clickGoTo_tv);
			// The label joins the literal "APP" with a localized tab name; tapping it goes to the
			// app through MarketJumpUtil.
			rightClickTV.setText("APP" + NimUIKit.getContext().getString(R.string.x7_MainActivity_tabName2));
			rightClickTV.setVisibility(View.VISIBLE);

			//禁止接收所有群消息通知模式
			toobar_noDisturbing_iv = (ImageView) findViewById(R.id.toolbar_center_noDisturbing_iv);
			lefTitleTv.setVisibility(View.VISIBLE);
			toobar_noDisturbing_iv.setVisibility(View.VISIBLE);

			//群公告图标，有公告时显示(updateTeamInfo)，点击查看公告
			mTopTitleTeamNoticeIv = (ImageView) findViewById(R.id.toolbar_teamNotice_iv);
			mTopTitleTeamNoticeIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTeamNoticeDialog();
				}
			});
			// The listener reads the team field when clicked rather than when it is set, so it
			// acts on whatever team has loaded by then and does nothing before that.
			toobar_noDisturbing_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setTeamIsMute(team);
				}
			});

			rightClickTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MarketJumpUtil.jumpToAppIM(TeamMessageActivity.this);
				}
			});

			//点击群名称查看群成员
			findViewById(R.id.toolbar).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					X7TeamMemberActivity.start(TeamMessageActivity.this, sessionId);
				}
			});

			//返回响应事件
			lefTitleTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The left title and the back arrow both call exitApp(false), the same path as
					// the hardware back key in onKeyDown.
					exitApp(false);
				}
			});

			backIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitApp(false);
				}
			});

		} catch (Exception e) {
			X7LogUtils.e("TeamMessageActivity界面设置标题栏出错：" + X7LogUtils.getErrorTrace(e));
		}
	}

	/**
	 * Returns when the toolbar has not set up the icon yet.
	 */
	private void playNoticeIconGif() {
		if (mTopTitleTeamNoticeIv == null) {
			return;
		}
		final Drawable drawable = mTopTitleTeamNoticeIv.getDrawable();
		// A GifDrawable is already present after an earlier load, so it is restarted from its
		// first frame unless it is still playing, with no second Glide request.
		if (drawable instanceof GifDrawable) {
			final GifDrawable gifDrawable = (GifDrawable) drawable;
			if (!gifDrawable.isRunning()) {
				gifDrawable.startFromFirstFrame();
			}
		} else {
			// The static icon serves as placeholder while the GIF decodes; hardware bitmaps are
			// disallowed, only the decoded resource is disk-cached, the memory cache is skipped
			// and ARGB_8888 is preferred.
			RequestOptions options = new RequestOptions()
					.placeholder(R.drawable.x7_team_announcement_icon)
					.disallowHardwareConfig()
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
					.skipMemoryCache(true)
					.format(DecodeFormat.PREFER_ARGB_8888);
			Glide.with(this)
					.asGif()
					.load(R.drawable.x7_team_announcement_icon)
					.listener(new RequestListener<GifDrawable>() {
						@Override
						public boolean onLoadFailed(
								@Nullable GlideException e,
								Object model,
								Target<GifDrawable> target,
								boolean isFirstResource) {
							// Returning true tells Glide the event is handled and leaves the
							// target untouched, so a finishing activity neither gets its view
							// updated nor shows Glide's error handling.
							return isFinishing();
						}

						@Override
						public boolean onResourceReady(
								GifDrawable drawable,
								Object model,
								Target<GifDrawable> target,
								DataSource dataSource,
								boolean isFirstResource) {
							//只播放一次
							drawable.setLoopCount(1);
							// With a loop count of 1 the animation plays once and then stops; the
							// same isFinishing() return keeps a closing screen from receiving the
							// drawable.
							return isFinishing();
						}
					}).apply(options)
					.into(mTopTitleTeamNoticeIv);
		}
	}

	/**
	 * 全屏显示群公告，关闭时缩小到公告图标处
	 */
	private void showTeamNoticeDialog() {
		// Without a loaded team there is no announcement to show.
		if (team == null) {
			return;
		}
		final X7NoticeDialog noticeDialog = new X7NoticeDialog(this);
		noticeDialog.getTitle_tv().setText(R.string.im_TeamMessageActivity_teamNotice);
		noticeDialog.getContent_tv().setText(team.getAnnouncement());
		noticeDialog.getClickGoTo_tv().setVisibility(View.GONE);
		noticeDialog.getClose_tv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeDialog.dismiss();
			}
		});
		// The icon's on-screen bounds become the rectangle the dialog shrinks into; for example,
		// an icon at (600, 40) that is 48 by 48 gives Rect(600, 40, 648, 88).
		int[] location = new int[2];
		mTopTitleTeamNoticeIv.getLocationOnScreen(location);
		noticeDialog.setNoticeDismissToRect(new Rect(location[0], location[1],
				location[0] + mTopTitleTeamNoticeIv.getWidth(), location[1] + mTopTitleTeamNoticeIv.getHeight()));
		noticeDialog.show("teamNotice");
	}

	/**
	 * Null until initToolBar has run.
	 */
	public ImageView getTopTitleTeamNoticeIv() {
		return mTopTitleTeamNoticeIv;
	}

	/**
	 * Toggles the current state: a Mute team is switched to All, and any other notify type is
	 * switched to Mute.
	 */
	private void setTeamIsMute(Team t) {
		if (t == null) {
			return;
		}
		TeamMessageNotifyTypeEnum type;
		if (t.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute) {
			type = TeamMessageNotifyTypeEnum.All;
		} else {
			type = TeamMessageNotifyTypeEnum.Mute;
		}

		// A final copy of the requested type, so the callback knows which toast to show: All means
		// muting was turned off.
		final TeamMessageNotifyTypeEnum operateTypeEnum = type;
		String teamId = t.getId();
		// Only the SDK request and a result toast happen here; the toolbar icon is repainted only
		// when updateTeamInfo runs again.
		NIMClient.getService(TeamService.class).muteTeam(teamId, type)
				.setCallback(new RequestCallback<Void>() {
					@Override
					public void onSuccess(Void param) {
						if (operateTypeEnum == TeamMessageNotifyTypeEnum.All) {
							String str = NimUIKit.getContext().getString(R.string.x7_close_teamMute);
							ToastHelper.showToast(TeamMessageActivity.this, str);
						} else {
							String str = NimUIKit.getContext().getString(R.string.x7_open_teamMute);
							ToastHelper.showToast(TeamMessageActivity.this, str);
						}
					}

					@Override
					public void onFailed(int code) {
						String str = NimUIKit.getContext().getString(R.string.im_AdvancedTeamInfoActivity_settingFailure);
						ToastHelper.showToast(TeamMessageActivity.this, str);
					}

					@Override
					public void onException(Throwable exception) {
						String str = NimUIKit.getContext().getString(R.string.im_AdvancedTeamInfoActivity_settingError);
						ToastHelper.showToast(TeamMessageActivity.this, str);
					}
				});
	}

	/**
	 * ****************************** 跳转 **************************
	 */
	@Override
	public void onBackPressed() {
		// The default back handling runs first; when a back target was passed in, that class is
		// also brought forward with SINGLE_TOP and CLEAR_TOP and this screen is finished.
		super.onBackPressed();
		if (backToClass != null) {
			Intent intent = new Intent();
			intent.setClass(TeamMessageActivity.this, backToClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 聊天界面头像长按回调监听
	 */
	public void setSessionListener() {
		NimUIKit.setSessionListener(new SessionEventListener() {
			@Override
			public void onAvatarClicked(Context context, IMMessage message) {
			}

			@Override
			public void onAvatarLongClicked(Context context, IMMessage message) {
				// Long-pressing another member's avatar in a team session opens the member menu for
				// owners, managers and assistants, or inserts an @ mention for plain members; your own
				// avatar does nothing.
				if (message.getSessionType() == SessionTypeEnum.Team && !message.getFromAccount().equals(NimUIKit.getAccount())) {
				    // Messages sent by the current account never reach clickUserAvatar.
				    clickUserAvatar(message);
				}
			}

			@Override
			public void onAckMsgClicked(Context context, IMMessage message) {
			}
		});
	}

	/**
	 * The mute label and the "@" label are read from resources before the role check, because both
	 * branches that open the dialog need them.
	 */
	public void clickUserAvatar(IMMessage message) {
		try {
			String he = NimUIKit.getContext().getString(R.string.im_MessageFragment_he);
			String muteLabel = NimUIKit.getContext().getString(R.string.im_MessageFragment_disableSendMsg);
			//判断自己是不是系统账号
			boolean isAssistant = YunXinDataManager.getInstance().isX7Assistant(NimUIKit.getAccount(), teamAssistantMap);
			// Once the role check has opened the dialog a single time, isManager stays true for
			// this activity, and later long-presses skip the membership lookup.
			if (isManager) {
				clickMoreOperation("@" + he, muteLabel, message, isAssistant);
			} else {
				// The membership looked up here is the current user's own record in this session,
				// so the choice rests on the viewer's role and not on the sender's.
				TeamMember member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(message.getSessionId(), NimUIKit.getAccount());
				if (member != null) {
					if (member.getType() != TeamMemberType.Owner
							&& member.getType() != TeamMemberType.Manager
							&& !isAssistant) {
						//不是系统账号&&不是群主/管理员
						fragment.toAitUser(message);
					} else {
						// Owners, managers and assistants are remembered, so the next long-press
						// goes straight to the dialog.
						isManager = true;
						clickMoreOperation("@" + he, muteLabel, message, isAssistant);
					}
				} else {
					//查不到成员信息--正常操作
					fragment.toAitUser(message);
				}
			}
		} catch (Exception e) {
			LogUtil.e("hao", "长按用户头像出错：" + e);
		}
	}

	/**
	 * 长按用户头像弹出多选对话框
	 */
	private void clickMoreOperation(String first, String second, final IMMessage message, boolean isAssistant) {
		try {
			// This lookup is for the sender's record, which decides the mute option and what that
			// option does.
			final TeamMember member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(message.getSessionId(), message.getFromAccount());
			if (member != null) {
				if (moreOperationDialog == null) {
					moreOperationDialog = new X7MoreOperationDialog(TeamMessageActivity.this, R.style.WhiteDialog);
				}
				// The first option always inserts an @ mention of the sender and then closes the
				// dialog.
				moreOperationDialog.getFirst_tv().setText(first);
				moreOperationDialog.getFirst_ll().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fragment.toAitUser(message);
						//取消弹框
						dialogDismiss();
					}
				});

				// Owners and managers cannot be muted from here, so the second option is hidden
				// for them.
				if (member.getType() == TeamMemberType.Owner || member.getType() == TeamMemberType.Manager) {
					moreOperationDialog.getSecond_ll().setVisibility(View.GONE);
				} else {
					// For a muted sender the label becomes the cancel-mute text, and the click
					// below chooses between unmuting and muting from the same isMute() value.
					if (member.isMute()) {
						second = NimUIKit.getContext().getString(R.string.im_x7_muteDialog_cancelMute);
					}
					moreOperationDialog.getSecond_ll().setVisibility(View.VISIBLE);
					moreOperationDialog.getSecond_tv().setText(second);
					moreOperationDialog.getSecond_ll().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//取消弹框
							dialogDismiss();
							if (member.isMute()) {
								relieveMute(member.getAccount());
							} else {
								toMuteUser(member);
							}
						}
					});
				}

				//群系统管理身份
				if (isAssistant) {
					moreOperationDialog.getThird_ll().setVisibility(View.GONE);
					moreOperationDialog.getFourth_ll().setVisibility(View.GONE);
				} else {
					//私聊
					moreOperationDialog.getThird_tv().setText(R.string.x7_AdvancedTeamMemberActivity_privateChat);
					moreOperationDialog.getThird_ll().setVisibility(View.VISIBLE);
					moreOperationDialog.getThird_ll().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							String from = NimUIKit.getContext().getString(R.string.x7_AdvancedTeamMemberActivity_from);
							String hint = NimUIKit.getContext().getString(R.string.x7_AdvancedTeamMemberActivity_hint1);
							// The tip text is the "from" string, the session's display title in
							// square brackets and the hint string, and it is sent to the sender's
							// account.
							String fromText = from + "[" + UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.Team) + "]" + hint;
							YunXinDataManager.getInstance().sendTipMessage(sessionId, fromText, member.getAccount(), true, TeamMessageActivity.this);
							dialogDismiss();
						}
					});
					moreOperationDialog.getFourth_tv().setText(R.string.im_x7_ModifyUserTeamNickNameAct_modify);
					moreOperationDialog.getFourth_ll().setVisibility(View.VISIBLE);
					moreOperationDialog.getFourth_ll().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							showX7UnifyDialog(member);
							dialogDismiss();
						}
					});
				}

				// Shown only when it is not visible already, so a repeated long-press rebinds the
				// existing dialog without showing it a second time.
				if (moreOperationDialog != null) {
					if (!moreOperationDialog.isShowing()) {
						moreOperationDialog.show();
					}
				}

				// The cancel listener is bound after show() and is in place before the user can
				// tap.
				moreOperationDialog.getCancel_ll().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//取消弹框
						dialogDismiss();
					}
				});

			} else {
				//查不到成员信息--正常操作
				fragment.toAitUser(message);
			}
		} catch (Exception e) {
			X7LogUtils.e("群聊长按用户头像弹出多选对话框出错：" + X7LogUtils.getErrorTrace(e));
		}
	}

	/**
	 * 管理员修改用户昵称弹出框
	 * 跟个人信息界面修改一样
	 */
	private void showX7UnifyDialog(final TeamMember member) {
		// One dialog instance is kept, and its confirm listener is rebound to the member chosen
		// most recently.
		if (x7UnifyDialog == null) {
			x7UnifyDialog = new X7UnifyDialog(this, R.style.WhiteDialog);
		}
		x7UnifyDialog.getTopTitle_tv().setText(R.string.im_x7_ModifyUserTeamNickNameAct_modify);
		x7UnifyDialog.getInput_et().setHint(R.string.im_x7_ModifyUserTeamNickNameAct_hint3);
		if (!x7UnifyDialog.isShowing()) {
			// The keyboard is opened only when the dialog goes from hidden to shown.
			x7UnifyDialog.show();
			//开启键盘
			RuanjianpanUtil.openRuanJianPan();
		}
		x7UnifyDialog.getEnsure_tv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickEnsure(x7UnifyDialog, member);
			}
		});
	}

	/**
	 * 管理员提交修改用户群昵称点击事件
	 */
	private void clickEnsure(final X7UnifyDialog modifyNickDialog, TeamMember member) {
		try {
			String nicknameEmpty = NimUIKit.getContext().getString(R.string.im_x7_ModifyUserTeamNickNameAct_hint);
			String nicknameNoBeyond = NimUIKit.getContext().getString(R.string.im_x7_ModifyUserTeamNickNameAct_hint2);
			// The input is trimmed, so leading and trailing spaces count neither toward emptiness
			// nor toward the length limit.
			String modifyNickName = modifyNickDialog.getInput_et().getEditableText().toString().trim();
			if (StrUtils3.IsKong(modifyNickName)) {
				ToastUtils.show(this, nicknameEmpty);
				return;
			}
			// Only 2 to 16 characters pass: "a" (length 1) and any 17-character name get the same
			// toast as an empty name.
			if (modifyNickName.length() < 2 || modifyNickName.length() > 16) {
				ToastUtils.show(this, nicknameEmpty);
				return;
			} else {
				// A name within the length range must also pass StrUtils3.checkNickname; when
				// member is null, nothing is sent.
				if (StrUtils3.checkNickname(modifyNickName)) {
					if (member != null) {
						realCommit(modifyNickName, member, modifyNickDialog);
					}
				} else {
					ToastUtils.show(TeamMessageActivity.this, nicknameNoBeyond);
				}
			}
		} catch (Exception e) {
			X7LogUtils.e("管理员提交修改昵称出错：" + X7LogUtils.getErrorTrace(e));
		}
	}

	private void realCommit(String nickName, TeamMember member, final X7UnifyDialog modifyNickDialog) {
		// The server reply is parsed as JSON with integer "errorno" and string "errormsg" fields.
		YunXinHttpUtil.getInstance().modifyUserTeamNickName(TeamMessageActivity.this, member, nickName, new HttpCallBackListener() {
			@Override
			public void onSuccess(Call call, String response) {
				try {
					JSONObject jo = new JSONObject(response);
					X7LogUtils.iLong("管理员提交修改用户群昵称：" + jo.toString());
					// Only errorno 0 clears the input and closes the dialog; on other codes the
					// dialog stays open with its text for another try.
					if (jo.getInt("errorno") == 0) {
						// The reply arrives on the HTTP thread; the dialog's views are changed on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								modifyNickDialog.getInput_et().setText("");
								modifyNickDialog.dismiss();
							}
						});
					}
					// The server's errormsg is shown for every reply that parses, whether it
					// reports success or failure.
					ToastUtils.show(TeamMessageActivity.this, jo.getString("errormsg"));
				} catch (Exception e) {
					X7LogUtils.e("管理员提交修改用户群昵称出错：" + X7LogUtils.getErrorTrace(e));
				}
			}

			@Override
			public void onException(Exception e, String message) {
				// Transport errors show the message supplied by the HTTP helper.
				ToastUtils.show(TeamMessageActivity.this, message);
			}
		});
	}

	/**
	 * 解除禁言
	 */
	private void relieveMute(String account) {
		// The string codes are passed through unchanged to toMuteOrRelieveMute; "-1" is the unmute
		// status, and "0" fills both the duration and the reason.
		String status = "-1";
		String muteDuration = "0";//解除禁言
		String muteReason = "0";
		// Both callbacks are empty, so this screen shows nothing after unmuting; YunXinManger
		// handles the outcome.
		YunXinManger.getYunXinManger().toMuteOrRelieveMute(sessionId, account, status, muteDuration, muteReason, TeamMessageActivity.this, new UserMuteCallBack() {
			@Override
			public void onError(String errorMsg) {

			}

			@Override
			public void onSuccess(String msg) {
			}
		});
	}

	private void toMuteUser(TeamMember member) {
		String account = member.getAccount();
		// State "1" goes to showX7IMMuteDialog, which shows the mute dialog and sends the request;
		// the callbacks here are empty.
		String state = "1";
		YunXinManger.getYunXinManger().showX7IMMuteDialog(account, sessionId, state, TeamMessageActivity.this, new UserMuteCallBack() {
			@Override
			public void onError(String errorMsg) {

			}

			@Override
			public void onSuccess(String msg) {
			}
		});
	}

	/**
	 * 取消弹框
	 */
	private void dialogDismiss() {
		// Does nothing when the dialog was never built or is already hidden, so every option
		// handler can call it.
		if (moreOperationDialog != null) {
			if (moreOperationDialog.isShowing()) {
				moreOperationDialog.dismiss();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key is consumed here and goes through exitApp(false), like the toolbar
		// back controls.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitApp(false);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.nim_team_message_activity;
	}

	/**
	 * 设置旋转控制是否启用
	 */
	@Override
	protected boolean enableSensor() {
		// Returning true turns on the rotation control set up in the base activity.
		return true;
	}

	@Override
	public void onUserAgreeSomePermission(int requestCode, Activity context) {
		// Only request code 9 is forwarded, and only once the fragment exists.
		if (fragment != null && 9 == requestCode) {
			fragment.userAgreePermission();
		}
	}

	/**
	 * 获得fragment用于权限回调
	 */
	public TeamMessageFragment getFragment() {
		// Null until fragment() has run.
		return fragment;
	}
}
