/*
 * Shows a bottom dialog with a group's details and turns a join request into a verification
 * screen, an opened team chat or an error message. setDialogData stores the two ids and fills the
 * views. The apply button, setIsJoinIMDirect(true) and the login broadcast all lead into
 * applyGroup, which first requires a user mid and then asks the server. A success reply is routed
 * by joinmode either to the verification screen or to the NIM team check, which opens the session,
 * joining the team first if needed. Failure replies become a toast or a PlayTogetherDialog, and
 * the local receiver lives from construction until dismiss.
 */
package com.netease.nim.uikit.x7.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.bean.im.IMApplyBean;
import com.netease.nim.uikit.x7.bean.im.IMGroupBean;
import com.netease.nim.uikit.x7.bean.im.JoinIMDataEventBean;
import com.netease.nim.uikit.x7.myinterface.HttpCallBackListener;
import com.netease.nim.uikit.x7.session.SessionHelper;
import com.netease.nim.uikit.x7.util.X7Util;
import com.netease.nim.uikit.x7.util.http.YunXinHttpUtil;
import com.netease.nim.uikit.x7.util.jump.StartActUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.weldania.base.manager.user.X7UserDataManger;
import com.weldania.base.myview.dialog.BaseBottomDialog;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.ToastUtils;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;
import com.weldania.base.x7http.JsonParseUtils;
import com.weldania.base.x7loadimage.utils.GlideUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class IMJoinDialog extends BaseBottomDialog {

	private ImageView teamIconIv;
	private TextView teamNameTv;
	private TextView teamTimeTv;
	private TextView teamOwnerTv;
	private TextView teamNumberTv;
	private TextView teamIntroduceTv;
	private TextView joinExplainTv;
	private TextView joinApplyTv;
	private TextView joinCancelTv;
	private ScrollView scrollView;
	/**
	 * Ids stored by setDialogData and read again by every apply path, so they must be set before
	 * any of those paths runs.
	 */
	private String together_id;
	private String group_id;
	/**
	 * 62dp in pixels, passed as both width and height when Glide loads the group icon.
	 */
	private int width_62;

	private MyBroadcastReceiver myBroadcastReceiver;

	public IMJoinDialog(@NonNull Context context) {
		super(context);
		// The cast requires an Activity context, otherwise construction throws ClassCastException;
		// the activity is then used for image loading, toasts and screen jumps.
		activity = (Activity) context;
		initView();
	}

	public IMJoinDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
		this.activity = (Activity) context;
		width_62 = UIUtils.dip2px(62);
		initView();
	}

	private void initView() {
		setContentView(R.layout.im_myview_dialog_im_join);
		initWindow();
		teamIconIv = (ImageView) findViewById(R.id.dialog_IM_teamIcon_iv);
		teamNameTv = (TextView) findViewById(R.id.dialog_IM_teamName_tv);
		teamTimeTv = (TextView) findViewById(R.id.dialog_IM_teamTime_tv);
		teamOwnerTv = (TextView) findViewById(R.id.dialog_IM_teamOwner_tv);
		teamNumberTv = (TextView) findViewById(R.id.dialog_IM_teamNumber_tv);
		teamIntroduceTv = (TextView) findViewById(R.id.dialog_IM_teamIntroduce_tv);
		scrollView = (ScrollView) findViewById(R.id.dialog_IM_teamIntroduce_scrollView);
		joinExplainTv = (TextView) findViewById(R.id.dialog_IM_joinExplain_tv);
		joinApplyTv = (TextView) findViewById(R.id.dialog_IM_joinApply_tv);
		joinCancelTv = (TextView) findViewById(R.id.dialog_IM_joinCancel_tv);

		// Registered during construction, so the receiver can trigger an apply even before the
		// dialog is shown.
		createLocalBroadcast();

		joinApplyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same allIsNotKong guard on both ids sits on every path into applyGroup.
				if (StrUtils3.allIsNotKong(together_id,group_id)){
					applyGroup(together_id,group_id);
				}
			}
		});
		joinCancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 设置群组详细信息
	 * @param data
	 */
	public void setDialogData(IMGroupBean.IMGroupInfoBean data, String together_id,String group_id){
		// The ids are assigned before any view work, so an exception while filling the views, for
		// example null data, is only logged and applying still uses the new ids.
		try{
			this.together_id = together_id;
			this.group_id = group_id;
			GlideUtils.getInstance().showPicTagID(activity,data.group_image,teamIconIv,width_62,width_62);
			teamNameTv.setText(data.group_name);
			teamTimeTv.setText("建群时间：" + data.format_createtime);
			teamOwnerTv.setText("群主：" + data.group_admin_nickname);
			// Html.fromHtml renders the member count in bold, enlarged orange text after the
			// label.
			teamNumberTv.setText(Html.fromHtml("人数：" + "<b><big><font color='#ff9900'>" + data.join_count + "</b></big></font>"));
			setTeamIntroduceShow(data.group_introduce);
			joinExplainTv.setText(data.group_explain);
		}catch (Exception e){
			X7LogUtils.e("设置弹出来的群组信息出错:"+X7LogUtils.getErrorTrace(e));
		}

	}

	private void setTeamIntroduceShow(String group_introduce) {
		//简介,高度超过85dp时限制滚动区域高度
		teamIntroduceTv.setText(group_introduce);
		ViewTreeObserver vto = teamIntroduceTv.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed first so the check runs once; changing the scroll view's layout params
				// below triggers another layout pass that would otherwise call this again.
				teamIntroduceTv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int height = teamIntroduceTv.getHeight();
				// At a density of 2, 85dp is 170px: a 300px introduction clamps the scroll view to
				// 170px, while a 120px one leaves its layout params untouched.
				int height_y85 = X7Util.dp2px(activity,85);
				//如果实际高度大于默认显示的85dp.
				if (height >= height_y85) {
					// This cast holds only while the scroll view's parent in the layout is a
					// LinearLayout.
					LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams(); //取控件scrollView当前的布局参数
					linearParams.height = height_y85;// 控件的高强制设成x85
					scrollView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
				}
			}
		});
	}

	/**
	 *  申请入群
	 */
	private void applyGroup(String together_id,String group_id) {
		//如果没有mid，就先跳转到X7
		if (!StrUtils3.allIsNotKong(X7UserDataManger.getUserBean().mid)){
			// Without a mid the request is not sent; the receiver below reruns applyGroup when the
			// login broadcast arrives.
			X7Util.yunXinJumpToX7(activity,"IMApplyToJoin",null);
			return;
		}
		// Only the reply body is parsed here; the HTTP success callback does not by itself mean
		// the join succeeded.
		YunXinHttpUtil.getInstance().applyJoinGroup(together_id,group_id,activity,new HttpCallBackListener() {
			@Override
			public void onSuccess(Call call, String response) {
				JoinIMDataEventBean joinIMDataEventBean = new JoinIMDataEventBean();
				try{
					// Dismissing first also unregisters the login receiver, so later broadcasts no
					// longer reach this dialog.
					dismiss();
					IMApplyBean imApplyBean = JsonParseUtils.parse(response, IMApplyBean.class);
					if (imApplyBean != null) {
						if (imApplyBean.errorno == 0) {//成功，设置数据
							joinIMDataEventBean.isSuccessed = true;
							//保存第一次进群的标志位
							if (imApplyBean.join_group_verify != null) {
								// The key is built from the team id, e.g. group_tid "123" gives
								// "is_first_join_group_123"; commit writes synchronously.
								UIUtils.getSharedPreferences().edit().putBoolean("is_first_join_group_"+imApplyBean.join_group_verify.group_tid,true).commit();
							}
							setSucceedData(imApplyBean,together_id);
                        } else {
                            setFailureData(imApplyBean);
							joinIMDataEventBean.isSuccessed = false;
                        }
                    }
				}catch (Exception e){
					X7LogUtils.e("设置数据出错："+X7LogUtils.getErrorTrace(e));
					joinIMDataEventBean.isSuccessed = false;
				}
				// Posted sticky on every success callback, including a reply that parses to null,
				// so subscribers registering later still receive the outcome.
				EventBus.getDefault().postSticky(joinIMDataEventBean);
			}
			@Override
			public void onException(Exception e, String msg) {
				// A transport failure only shows a toast; no event is posted and the dialog stays
				// open.
				ToastUtils.show(activity,msg);
			}
		});
	}

	/**
	 * Routes a successful reply by joinmode; any other value opens nothing, but the dialog is
	 * still dismissed.
	 */
	private void setSucceedData(IMApplyBean bean,String together_id) {
		if (bean == null)return;
		IMApplyBean.IMApplyVerifyBean joinGroupVerify = bean.join_group_verify;
		if (joinGroupVerify != null){
			String joinmode = joinGroupVerify.joinmode;
			String group_tid = joinGroupVerify.group_tid;
			//-1开放，1验证
			if ("1".equals(joinmode)){//进行下一步验证
				StartActUtils.getInstance().jumpToJoinIMVerifyAct(activity,group_tid,joinGroupVerify.joinmode_verify);
			}else if ("-1".equals(joinmode)){
				//查询用户是否在群组里面
				loadTeamInfo(group_tid,bean.join_group_verify.group_tid);
			}
			dismiss();
		}
	}

	/**
	 * 查询用户是否在群组里面
	 */
	private void loadTeamInfo(final String group_tid, String verify_team_id) {
		// A null team ends the flow silently, and failures are only logged, so the user sees no
		// feedback in those cases.
		NIMClient.getService(TeamService.class).searchTeam(group_tid).setCallback(new RequestCallback<Team>() {
			@Override
			public void onSuccess(Team team) {
				X7LogUtils.i("查询群组资料成功：");
				if (team != null) {
					X7LogUtils.i("查询群组资料成0000："+team.isMyTeam());
					if(team.isMyTeam()){//是其成员，进入互动房间.
						SessionHelper.startTeamSession(activity,group_tid);
					}else{//不在群里面，加入群
						joinIMGroup(group_tid);
					}
				}
			}
			@Override
			public void onFailed(int code) {
				X7LogUtils.e("查询是否在群组里失败："+code);
			}
			@Override
			public void onException(Throwable exception) {
				X7LogUtils.e("查询是否在群组里出错：");
			}
		});
	}

	/**
	 *  加入房间
	 * @param group_tid
	 */
	private void joinIMGroup(String group_tid) {
		// Passes no postscript with the request; on success the team session opens straight away.
		NIMClient.getService(TeamService.class).applyJoinTeam(group_tid, null).setCallback(new RequestCallback<Team>() {
			@Override
			public void onSuccess(Team param) {
				X7LogUtils.i("加群成功：");
				SessionHelper.startTeamSession(activity,group_tid);
			}
			@Override
			public void onFailed(int code) {
				X7LogUtils.e("加群失败："+code);
				String failString = "加入失败，请重试";
				// Only failure code 808 replaces the generic retry text, with a message that the
				// request was sent and is awaiting a reply.
				if (code == 808) {
					failString = "你的入群申请已发出，请耐心等待";
				}
                ToastUtils.show(activity,failString);
			}
			@Override
			public void onException(Throwable exception) {
				X7LogUtils.e("加群出错：");
                ToastUtils.show(activity,"加入异常，请重试");
			}
		});
	}

	/**
	 * tips_type 2 shows a modal with tips_title, 1 shows a toast, and any other value shows
	 * nothing.
	 */
	private void setFailureData(IMApplyBean bean){
		int tips_type = bean.tips_type;
		String errormsg = bean.errormsg;
		if (tips_type == 2){
			showPlayTogetherDialog(bean.tips_title,errormsg);
		}else if (tips_type == 1){
            ToastUtils.show(activity,errormsg);
		}
	}


	protected void showPlayTogetherDialog(final String title,final String text) {
		try {
			// Posted to the UI thread because the HTTP callback thread is not assumed; exceptions
			// thrown inside run happen later, outside this try.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final PlayTogetherDialog playTogetherDialog = new PlayTogetherDialog(activity,R.style.DialoguploadLoadLucency);
					// Hides the two-button row and shows the single acknowledge button, whose
					// click only dismisses the dialog.
					playTogetherDialog.getTwoBtn_ll().setVisibility(View.GONE);
					playTogetherDialog.getiKnow_btn().setVisibility(View.VISIBLE);
					playTogetherDialog.getText_tv().setText(text);
					playTogetherDialog.getTitle_tv().setText(title);
					if (!playTogetherDialog.isShowing()) {
						playTogetherDialog.show();
					}
					playTogetherDialog.getiKnow_btn().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (playTogetherDialog.isShowing()) {
								playTogetherDialog.dismiss();
							}
						}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			X7LogUtils.e("11弹出提示dialog出错："+X7LogUtils.getErrorTrace(e));
		}
	}

	/**
	 *  监听用户登录成功之后，自动加群
	 */
	private void createLocalBroadcast() {
		// The receiver is created once per dialog and then registered for the single login action.
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
		if (myBroadcastReceiver == null){
			myBroadcastReceiver = new MyBroadcastReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("bc_IMJoinDialog_loginSucceed_enter_IM");
		localBroadcastManager.registerReceiver(myBroadcastReceiver, intentFilter);

		//注销广播
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				localBroadcastManager.unregisterReceiver(myBroadcastReceiver);
			}
		});
	}

	/**
	 * 判断是否需要直接加入用IM的群组
	 * @param isJoinIMDirect
	 */
	public void setIsJoinIMDirect(boolean isJoinIMDirect) {
		// Acts only on true, and only after setDialogData has stored the ids; false leaves the
		// dialog waiting for a click.
		if (isJoinIMDirect){
			if (StrUtils3.allIsNotKong(together_id,group_id)){
				applyGroup(together_id,group_id);
			}
		}

	}

	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The action must match the string registered in createLocalBroadcast.
			if ("bc_IMJoinDialog_loginSucceed_enter_IM".equals(action)){
				if (StrUtils3.allIsNotKong(together_id,group_id)){
					applyGroup(together_id,group_id);
				}
			}
		}
	}

}
