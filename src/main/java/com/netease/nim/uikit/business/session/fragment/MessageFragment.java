/*
 * Shows one chat session and sends messages into it. onViewCreated reads the session from the
 * arguments and builds the message list, the text input and the sticker grid. It then subscribes
 * to incoming and revoked messages and to a local broadcast that refreshes stickers, and finally
 * loads recent history. Every list change goes through the shared items list and the matching
 * adapter notification. Sent messages are appended locally at once. Long-pressing a message opens
 * a reused dialog offering collect-as-sticker, report and recall, depending on the message.
 * Subclasses extend it through initViews, canRecall and sendMessage.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.emoji.StickerCategory;
import com.netease.nim.uikit.business.session.emoji.StickerItem;
import com.netease.nim.uikit.business.session.emoji.StickerManager;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.x7.activity.X7FaceManageActivity;
import com.netease.nim.uikit.x7.activity.sdk.X7SDKBaseAct;
import com.netease.nim.uikit.x7.bean.YunXinToX7Bean;
import com.netease.nim.uikit.x7.dialog.X7UserReportDialog;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.netease.nim.uikit.x7.myinterface.HttpCallBackListener;
import com.netease.nim.uikit.x7.myview.X7MoreOperationDialog;
import com.netease.nim.uikit.x7.myview.X7TextViewBorder;
import com.netease.nim.uikit.x7.session.extension.StickerAttachment;
import com.netease.nim.uikit.x7.util.http.YunXinHttpUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.weldania.base.utils.RuanjianpanUtil;
import com.weldania.base.utils.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 聊天界面：消息列表 + 输入栏(文字、贴图表情)。
 * 参数：account(会话id)、type(SessionTypeEnum)、customization、anchor(要定位的消息，可无)
 */
public class MessageFragment extends Fragment {

	// 一次取出的历史消息条数
	private static final int LOAD_MESSAGE_COUNT = 100;

	/**
	 * The session identity from the arguments; every SDK query, message builder and
	 * incoming-message filter in this class uses this pair.
	 */
	protected String sessionId;
	protected SessionTypeEnum sessionType;
	/**
	 * Optional message to scroll to once the first history load finishes; null when the intent
	 * carried none.
	 */
	private IMMessage anchor;

	/**
	 * Set by the hosting activity before the fragment is committed; BaseMessageActivity uses it as
	 * the container of the replace transaction.
	 */
	private int containerId;
	private View rootView;

	private RecyclerView messageListView;
	private MessageAdapter adapter;
	/**
	 * Backing list of MessageAdapter; each change below is followed by the matching notify call,
	 * so adapter positions stay in step with it.
	 */
	private List<IMMessage> items = new ArrayList<>();

	protected LinearLayout bottomLayout;
	protected EditText messageEditText;
	private LinearLayout stickerPanel;
	private StickerAdapter stickerAdapter;
	/**
	 * All sticker categories flattened into one list; a grid position indexes directly into it.
	 */
	private List<StickerItem> stickerItems = new ArrayList<>();

	/**
	 * Created on the first long press and reused afterwards, so every show must reset all rows and
	 * their listeners.
	 */
	private X7MoreOperationDialog moreOperationDialog;
	// 等存储权限同意后再收藏的消息
	private IMMessage pendingCollectMessage;

	/**
	 * Kept so that unregistering uses the same manager the receiver was registered with.
	 */
	private LocalBroadcastManager localBroadcastManager;

	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}

	public int getContainerId() {
		return containerId;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The order matters. Arguments come first because every later step needs the session. The
		// sticker adapter must exist before faceReceiver, which calls refreshStickerPanel, is
		// registered. loadMessages runs last, since its callback fills the adapter and scrolls the
		// list.
		parseArguments();
		initMessageList();
		initInputPanel();
		initStickerPanel();
		registerObservers(true);
		// Hook for subclasses, called after the base views exist but before history starts
		// loading.
		initViews();
		loadMessages();
	}

	/**
	 * 子类在基础控件建好后的初始化
	 */
	public void initViews() {
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int resId) {
		// Unchecked cast: the result type is inferred at the call site, so a wrong declared type
		// throws ClassCastException there. It is valid only after onCreateView has set rootView.
		return (T) (rootView.findViewById(resId));
	}

	private void parseArguments() {
		Bundle arguments = getArguments();
		// The keys match the extras P2PMessageActivity.start puts, plus the type it adds in
		// fragment(); a missing anchor reads as null.
		sessionId = arguments.getString("account");
		sessionType = (SessionTypeEnum) arguments.getSerializable("type");
		anchor = (IMMessage) arguments.getSerializable("anchor");
	}

	@Override
	public void onResume() {
		super.onResume();
		// 正在聊的会话不计未读
		NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
		// The unread count is cleared on every resume, which also covers messages that arrived
		// while the screen was paused.
		NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the chatting account on pause lets messages for this session count as unread
		// again while the screen is hidden.
		NIMClient.getService(MsgService.class).setChattingAccount(null, SessionTypeEnum.None);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerObservers(true) in onViewCreated.
		registerObservers(false);
	}

	/**
	 * ******************************** 消息列表 ********************************
	 */

	private void initMessageList() {
		messageListView = findView(R.id.messageListView);
		messageListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new MessageAdapter();
		messageListView.setAdapter(adapter);
	}

	/**
	 * 取会话最新的消息；有anchor时定位到它
	 */
	private void loadMessages() {
		// An empty message with time 0 serves only as the query anchor. The final true asks for
		// ascending order, so the newest message ends up last, and the scroll below relies on
		// that.
		IMMessage latest = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
		NIMClient.getService(MsgService.class).queryMessageListEx(latest, QueryDirectionEnum.QUERY_OLD, LOAD_MESSAGE_COUNT, true)
				.setCallback(new RequestCallback<List<IMMessage>>() {
					@Override
					public void onSuccess(List<IMMessage> messages) {
						// A callback that arrives without an adapter or without a list leaves the
						// current list untouched.
						if (adapter == null || messages == null) {
							return;
						}
						// The whole list is replaced rather than merged with whatever it held
						// before.
						items.clear();
						items.addAll(messages);
						adapter.notifyDataSetChanged();
						// Example: with 100 messages loaded and the anchor at index 40, the list
						// scrolls to 40. With no anchor, or an anchor not among them, indexOf
						// gives -1 and the list scrolls to 99, the newest message.
						int position = anchor == null ? -1 : indexOf(anchor.getUuid());
						messageListView.scrollToPosition(position >= 0 ? position : items.size() - 1);
					}

					@Override
					public void onFailed(int code) {
						LogUtil.e("MessageFragment", "拉取消息失败：" + code);
					}

					@Override
					public void onException(Throwable exception) {
						LogUtil.e("MessageFragment", "拉取消息异常：" + exception);
					}
				});
	}

	/**
	 * 刷新消息列表(成员昵称、头衔等变了)
	 */
	public void refreshMessageList() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Linear scan by UUID, used for the anchor lookup, duplicate filtering and revocation; -1
	 * means the message is not present.
	 */
	private int indexOf(String uuid) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getUuid().equals(uuid)) {
				return i;
			}
		}
		return -1;
	}

	private void appendMessage(IMMessage message) {
		items.add(message);
		// Notifying a single insertion at the end and then scrolling keeps the newest message in
		// view.
		adapter.notifyItemInserted(items.size() - 1);
		messageListView.scrollToPosition(items.size() - 1);
	}

	/**
	 * The same observer instances are passed to register and to unregister, so the SDK can match
	 * them. The broadcast receiver is unregistered only if an earlier registration created the
	 * manager.
	 */
	private void registerObservers(boolean register) {
		MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
		service.observeReceiveMessage(incomingMessageObserver, register);
		service.observeRevokeMessage(revokeMessageObserver, register);
		if (register) {
			localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
			localBroadcastManager.registerReceiver(faceReceiver, new IntentFilter("BR_MessageFragment_refresh_x7CollectFace"));
		} else if (localBroadcastManager != null) {
			localBroadcastManager.unregisterReceiver(faceReceiver);
		}
	}

	/**
	 * 收到新消息：只要本会话的
	 */
	private Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
		@Override
		public void onEvent(List<IMMessage> messages) {
			for (IMMessage message : messages) {
				// A UUID already in the list is skipped, so a message delivered twice appears
				// once.
				if (message.getSessionType() == sessionType && message.getSessionId().equals(sessionId)
						&& indexOf(message.getUuid()) < 0) {
					appendMessage(message);
				}
			}
		}
	};

	/**
	 * 消息被撤回：从列表去掉
	 */
	private Observer<IMMessage> revokeMessageObserver = new Observer<IMMessage>() {
		@Override
		public void onEvent(IMMessage message) {
			// Removal goes by UUID alone; a revoked message that is not shown here is ignored.
			int index = indexOf(message.getUuid());
			if (index >= 0) {
				items.remove(index);
				adapter.notifyItemRemoved(index);
			}
		}
	};

	/**
	 * 收藏表情有变：刷新表情面板
	 */
	private BroadcastReceiver faceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only rebuilds the grid from StickerManager's current categories; it does not reload
			// StickerManager itself.
			refreshStickerPanel();
		}
	};

	/**
	 * ******************************** 输入栏 ********************************
	 */

	private void initInputPanel() {
		bottomLayout = findView(R.id.fragment_all_bottom_ll);
		messageEditText = findView(R.id.message_edit_et);
		findView(R.id.message_send_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText();
			}
		});
	}

	private void sendText() {
		String text = messageEditText.getText().toString();
		// Whitespace-only input is ignored, but the text is sent untrimmed: "  hi " goes out with
		// its spaces, while "   " sends nothing and leaves the box as it is.
		if (TextUtils.isEmpty(text.trim())) {
			return;
		}
		sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text));
		// The box is cleared right after the message is handed off, not after the send succeeds.
		messageEditText.setText("");
	}

	protected void sendMessage(IMMessage message) {
		// false marks a first send rather than a resend.
		NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
			@Override
			public void onSuccess(Void param) {
			}

			@Override
			public void onFailed(int code) {
				LogUtil.e("MessageFragment", "消息发送失败：" + code);
				// The callback may run after the fragment is detached, when getActivity is null;
				// the toast is skipped in that case.
				if (getActivity() != null) {
					ToastHelper.showToast(getActivity(), getString(R.string.im_MessageFragment_sendFailure));
				}
			}

			@Override
			public void onException(Throwable exception) {
				LogUtil.e("MessageFragment", "消息发送异常：" + exception);
			}
		});
		// The message is appended at once without waiting for the result, and a failed message
		// stays in the list.
		appendMessage(message);
	}

	/**
	 * 在光标处插入文字
	 */
	protected void insertText(String text) {
		Editable editable = messageEditText.getText();
		int index = messageEditText.getSelectionStart();
		// Example: with text "ab" and the caret at 1, inserting "x" gives "axb"; a negative
		// selection start inserts at the end.
		editable.insert(index < 0 ? editable.length() : index, text);
		messageEditText.requestFocus();
	}

	/**
	 * ******************************** 贴图表情 ********************************
	 */

	private void initStickerPanel() {
		stickerPanel = findView(R.id.message_sticker_panel_ll);
		findView(R.id.message_sticker_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The panel toggles. Opening it closes the soft keyboard first and refreshes the
				// grid, so newly collected stickers appear.
				if (stickerPanel.getVisibility() == View.VISIBLE) {
					stickerPanel.setVisibility(View.GONE);
				} else {
					RuanjianpanUtil.closeRuanJianPan(messageEditText);
					refreshStickerPanel();
					stickerPanel.setVisibility(View.VISIBLE);
				}
			}
		});
		findView(R.id.message_sticker_manage_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), X7FaceManageActivity.class));
			}
		});
		GridView gridView = findView(R.id.message_sticker_grid);
		stickerAdapter = new StickerAdapter();
		gridView.setAdapter(stickerAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: categories of 3 and 2 stickers flatten to 5 cells, so position 4 is the
				// second sticker of the second category.
				sendSticker(stickerItems.get(position));
			}
		});
	}

	private void refreshStickerPanel() {
		// The list is cleared and refilled in place, because the adapter reads stickerItems
		// directly.
		stickerItems.clear();
		for (StickerCategory category : StickerManager.getInstance().getCategories()) {
			stickerItems.addAll(category.getStickers());
		}
		stickerAdapter.notifyDataSetChanged();
	}

	private void sendSticker(StickerItem item) {
		// The content is a fixed resource text, and the attachment is built from the sticker URL.
		// getImageUrl later renders sticker messages from the attachment's getChartlet.
		IMMessage message = MessageBuilder.createCustomMessage(sessionId, sessionType,
				getString(R.string.im_MessageFragment_stickerContent), new StickerAttachment(item.getUrl()));
		sendMessage(message);
	}

	/**
	 * Each cell is a bare 56dp square ImageView; a recycled convertView is reused and only its
	 * image is reloaded.
	 */
	private class StickerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return stickerItems.size();
		}

		@Override
		public Object getItem(int position) {
			return stickerItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(parent.getContext());
				imageView.setLayoutParams(new AbsListView.LayoutParams(ScreenUtil.dip2px(56), ScreenUtil.dip2px(56)));
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			// Glide.with(fragment) ties the image load to this fragment's lifecycle.
			Glide.with(MessageFragment.this).load(stickerItems.get(position).getUrl()).into(imageView);
			return imageView;
		}
	}

	/**
	 * ******************************** 消息长按 ********************************
	 */

	/**
	 * 长按消息：图片/贴图可收藏为表情，别人的消息可举报，有权限时可撤回
	 */
	private void showMessageMenu(final IMMessage message) {
		if (moreOperationDialog == null) {
			moreOperationDialog = new X7MoreOperationDialog(getActivity(), R.style.WhiteDialog);
		}
		// Examples: an incoming text message offers only report. An outgoing image offers collect,
		// plus recall if canRecall allows it. An outgoing text without a recall right offers
		// nothing, and the dialog is not shown.
		boolean canCollect = message.getMsgType() == MsgTypeEnum.image
				|| (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() instanceof StickerAttachment);
		boolean canReport = message.getDirect() == MsgDirectionEnum.In;
		boolean canRecall = canRecall(message);
		if (!canCollect && !canReport && !canRecall) {
			return;
		}
		// Because the dialog is shared, every row's text, visibility and listener are set again on
		// each call, binding the listeners to this message.
		moreOperationDialog.getFirst_tv().setText(R.string.im_MessageFragment_collectFace);
		moreOperationDialog.getFirst_ll().setVisibility(canCollect ? View.VISIBLE : View.GONE);
		moreOperationDialog.getFirst_ll().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreOperationDialog.dismiss();
				collectFace(message);
			}
		});
		moreOperationDialog.getSecond_tv().setText(R.string.im_MessageFragment_report);
		moreOperationDialog.getSecond_ll().setVisibility(canReport ? View.VISIBLE : View.GONE);
		moreOperationDialog.getSecond_ll().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreOperationDialog.dismiss();
				X7UserReportDialog reportDialog = new X7UserReportDialog(getActivity());
				reportDialog.setMsgId(message.getUuid());
				reportDialog.show();
			}
		});
		moreOperationDialog.getThird_tv().setText(R.string.im_MessageFragment_recall);
		moreOperationDialog.getThird_ll().setVisibility(canRecall ? View.VISIBLE : View.GONE);
		moreOperationDialog.getThird_ll().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreOperationDialog.dismiss();
				recallMessage(message);
			}
		});
		// The fourth row is always hidden in this menu.
		moreOperationDialog.getFourth_ll().setVisibility(View.GONE);
		moreOperationDialog.getCancel_ll().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreOperationDialog.dismiss();
			}
		});
		// show is skipped when the dialog is already visible, but its rows have still been updated
		// for this message.
		if (!moreOperationDialog.isShowing()) {
			moreOperationDialog.show();
		}
	}

	/**
	 * 能否撤回这条消息，群聊里由TeamMessageFragment判断
	 */
	protected boolean canRecall(IMMessage message) {
		// Returning false here hides the recall row in every chat that does not override it.
		return false;
	}

	/**
	 * 收藏为表情：需要存储权限，没有时先申请，同意后在userAgreePermission里继续
	 */
	private void collectFace(IMMessage message) {
		// Only one message is parked at a time, so a second attempt made before permission arrives
		// replaces the first.
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			pendingCollectMessage = message;
			((X7SDKBaseAct) getActivity()).showX7GeneralDialog();
			return;
		}
		YunXinToX7Bean bean = new YunXinToX7Bean();
		// The bean carries the message plus a fixed from tag and is handed to prepareUploadX7Face
		// with the activity.
		bean.from = "MessageListPanelEx_one";
		bean.message = message;
		YunXinHttpUtil.getInstance().prepareUploadX7Face(bean, getActivity());
	}

	/**
	 * 用户同意了存储权限
	 */
	public void userAgreePermission() {
		if (pendingCollectMessage != null) {
			// The pending field is cleared before the retry, so if permission is still missing,
			// collectFace parks the message again rather than leaving a stale one.
			IMMessage message = pendingCollectMessage;
			pendingCollectMessage = null;
			collectFace(message);
		}
	}

	/**
	 * 撤回由服务端执行，成功后云信通知撤回，列表在revokeMessageObserver里更新
	 */
	private void recallMessage(IMMessage message) {
		YunXinHttpUtil.getInstance().x7AssistantRecall(getActivity(), sessionId, message.getUuid(), new HttpCallBackListener() {
			@Override
			public void onSuccess(Call call, String response) {
				try {
					// The server's errormsg is shown whatever the outcome; a response that is not
					// JSON or lacks the field is only logged.
					ToastUtils.show(getActivity(), new JSONObject(response).getString("errormsg"));
				} catch (Exception e) {
					LogUtil.e("MessageFragment", "撤回消息返回出错：" + response);
				}
			}

			@Override
			public void onException(Exception e, String title) {
				ToastUtils.show(getActivity(), title);
			}
		});
	}

	/**
	 * ******************************** 消息行 ********************************
	 */

	private class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {
		@NonNull
		@Override
		public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// A single item layout serves every message type, and bind switches parts of it on and
			// off.
			return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_message_item, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
			holder.bind(items.get(position));
		}

		@Override
		public int getItemCount() {
			return items.size();
		}
	}

	private class MessageHolder extends RecyclerView.ViewHolder {
		private TextView tipTv;
		private LinearLayout bodyLl;
		private HeadImageView leftAvatar;
		private HeadImageView rightAvatar;
		private LinearLayout contentLl;
		private LinearLayout nameLl;
		private X7TextViewBorder titleTv;
		private TextView nameTv;
		private TextView textTv;
		private ImageView imageIv;

		MessageHolder(View itemView) {
			super(itemView);
			tipTv = itemView.findViewById(R.id.message_item_tip_tv);
			bodyLl = itemView.findViewById(R.id.message_item_body_ll);
			leftAvatar = itemView.findViewById(R.id.message_item_left_avatar);
			rightAvatar = itemView.findViewById(R.id.message_item_right_avatar);
			contentLl = itemView.findViewById(R.id.message_item_content_ll);
			nameLl = itemView.findViewById(R.id.message_item_name_ll);
			titleTv = itemView.findViewById(R.id.message_item_title_tv);
			nameTv = itemView.findViewById(R.id.message_item_name_tv);
			textTv = itemView.findViewById(R.id.message_item_text_tv);
			imageIv = itemView.findViewById(R.id.message_item_image_iv);
		}

		/**
		 * Holders are recycled, so each branch sets the visibility of every view it uses rather
		 * than relying on the previous binding.
		 */
		void bind(final IMMessage message) {
			// 提示消息居中显示，没有头像
			if (message.getMsgType() == MsgTypeEnum.tip || message.getMsgType() == MsgTypeEnum.notification) {
				tipTv.setText(message.getContent());
				tipTv.setVisibility(View.VISIBLE);
				bodyLl.setVisibility(View.GONE);
				return;
			}
			tipTv.setVisibility(View.GONE);
			bodyLl.setVisibility(View.VISIBLE);

			// Direction decides the side: outgoing rows align to the end with the right avatar,
			// incoming rows align to the start with the left avatar.
			boolean isOut = message.getDirect() == MsgDirectionEnum.Out;
			bodyLl.setGravity(isOut ? Gravity.END : Gravity.START);
			contentLl.setGravity(isOut ? Gravity.END : Gravity.START);
			HeadImageView avatar = isOut ? rightAvatar : leftAvatar;
			leftAvatar.setVisibility(isOut ? View.GONE : View.VISIBLE);
			rightAvatar.setVisibility(isOut ? View.VISIBLE : View.GONE);
			avatar.loadBuddyAvatar(message.getFromAccount());
			avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so one set on NimUIKit later still
					// applies; with none set, the click does nothing.
					SessionEventListener listener = NimUIKit.getSessionListener();
					if (listener != null) {
						listener.onAvatarClicked(getActivity(), message);
					}
				}
			});
			avatar.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					SessionEventListener listener = NimUIKit.getSessionListener();
					if (listener != null) {
						listener.onAvatarLongClicked(getActivity(), message);
					}
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
			});

			// 群消息显示发送者的群昵称和头衔
			if (message.getSessionType() == SessionTypeEnum.Team) {
				// Team rows show the sender's display name in this team and a title taken from the
				// member record, which is queried synchronously from local data.
				nameLl.setVisibility(View.VISIBLE);
				nameTv.setText(TeamHelper.getTeamMemberDisplayName(sessionId, message.getFromAccount()));
				YunXinDataManager.getInstance().setYunXinUserTitleData(
						NIMClient.getService(TeamService.class).queryTeamMemberBlock(sessionId, message.getFromAccount()),
						titleTv, getActivity());
			} else {
				nameLl.setVisibility(View.GONE);
			}

			// A non-null URL means an image or sticker message; every other type falls back to its
			// text content.
			String imageUrl = getImageUrl(message);
			if (imageUrl != null) {
				textTv.setVisibility(View.GONE);
				imageIv.setVisibility(View.VISIBLE);
				Glide.with(MessageFragment.this).load(imageUrl).into(imageIv);
			} else {
				imageIv.setVisibility(View.GONE);
				textTv.setVisibility(View.VISIBLE);
				textTv.setText(message.getContent());
				// Outgoing and incoming text get different background and text colours.
				textTv.setBackgroundColor(isOut ? Color.parseColor("#12cdb0") : Color.WHITE);
				textTv.setTextColor(isOut ? Color.WHITE : Color.parseColor("#333333"));
			}
			View.OnLongClickListener menuListener = new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showMessageMenu(message);
					return true;
				}
			};
			// The same menu listener goes on both content views, since only one of them is visible
			// at a time.
			textTv.setOnLongClickListener(menuListener);
			imageIv.setOnLongClickListener(menuListener);
		}
	}

	/**
	 * 图片消息取本地原图(没有用缩略图、再没有用网络地址)，贴图消息取表情地址；其他消息返回null
	 */
	private static String getImageUrl(IMMessage message) {
		// Example: an image whose path is empty and whose thumb path is "t" yields "t"; if both
		// are empty, the remote URL is used.
		if (message.getMsgType() == MsgTypeEnum.image) {
			// The cast requires every image message to carry a FileAttachment.
			FileAttachment attachment = (FileAttachment) message.getAttachment();
			if (!TextUtils.isEmpty(attachment.getPath())) {
				return attachment.getPath();
			}
			return TextUtils.isEmpty(attachment.getThumbPath()) ? attachment.getUrl() : attachment.getThumbPath();
		} else if (message.getMsgType() == MsgTypeEnum.custom && message.getAttachment() instanceof StickerAttachment) {
			return ((StickerAttachment) message.getAttachment()).getChartlet();
		}
		return null;
	}
}
