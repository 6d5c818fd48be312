/*
 * Shows the image paths in the "data" parcelable's filecontent list as a grid and lets the user
 * pick from them, with the "comeFrom" extra deciding how. For single-picture callers, a tap hands
 * the path straight back and closes the screen. For all other callers, taps toggle checkboxes:
 * picked paths go into filelist and the marks into mCheckBoxMap, which MyImgsAdapter shares. The
 * limit counts these picks together with the shared BitmapUtil.tempSelBitmap list. The title's
 * right button moves filelist into tempSelBitmap and then routes by comeFrom.
 */
package com.netease.nim.uikit.x7.pic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.x7.activity.sdk.X7SDKBaseAct;
import com.netease.nim.uikit.x7.bean.YunXinToX7Bean;
import com.netease.nim.uikit.x7.broadcast.BroadcastUtils;
import com.netease.nim.uikit.x7.myview.X7Title;
import com.netease.nim.uikit.x7.util.X7Util;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.ToastUtils;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;
import com.weldania.base.x7loadimage.bean.ImageItem;
import com.weldania.base.x7loadimage.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyImgsActivity2 extends X7SDKBaseAct {

	GridView imgGridView;
	FileTraversal fileTraversal;
	MyImgsAdapter imgsAdapter;
	/**
	 * Paths checked during this visit, in tap order; emptied once they are copied into
	 * tempSelBitmap.
	 */
	ArrayList<String> filelist;
	Util util;
	Bundle bundle;
	/**
	 * Maps grid position to its checkbox; the adapter gets this same map and treats any present
	 * key as checked when it binds a cell.
	 */
	private Map<Integer, CheckBox> mCheckBoxMap;
	TextView choise_tv;
	private TextView title_right_tv;
	/**
	 * False from a confirm tap until its posted runnable finishes, so extra taps in that window do
	 * nothing.
	 */
	private boolean isFinish=true;
	/**
	 * Caller tag from the intent; it picks single or multi mode, the limit and how the screen is
	 * left.
	 */
	private String comeFrom;
	private int picture_maxSize;

	@Override
	public int setOwnContentView() {
		return R.layout.im_x7_photogrally;
	}

	@Override
	public void initView() {
		UIUtils.addActivity(this);

		Intent intent=getIntent();
		if(intent!=null){
			comeFrom=intent.getStringExtra("comeFrom");
			// Used only by the EditCommentAct and X7FaceManageAdapter_uploadFace callers; defaults
			// to 6 when the extra is absent.
			picture_maxSize=intent.getIntExtra("max_pictureNumber",6);
		}

		setTopTitle();

		imgGridView = findViewById(R.id.gridView1);
		bundle = getIntent().getExtras();
		// The intent must carry this parcelable, because its filecontent list is used right away
		// to build the adapter and later to look up tapped paths by position.
		fileTraversal = bundle.getParcelable("data");
		if (imgsAdapter == null) {
			mCheckBoxMap = new HashMap<>();

			imgsAdapter = new MyImgsAdapter(MyImgsActivity2.this,
					fileTraversal.filecontent, onItemClickClass,
					mCheckBoxMap, comeFrom);
			imgGridView.setAdapter(imgsAdapter);
		}
		// A new empty list on each initView, so picks from an earlier visit live only in
		// tempSelBitmap.
		filelist = new ArrayList<>();
		util = new Util(MyImgsActivity2.this);
	}

	private void setTopTitle() {
		X7Title title = findViewById(R.id.act_MyImgsActivity2_topTitle);
		title.getTitle_centerName_tv().setText(R.string.im_x7_MyImgsActivity2_title);
		setTopTitleMargin(title);
	    title_right_tv = title.getRightTitle_tv();
		title_right_tv.setTextColor(Color.parseColor("#ffffff"));
		title_right_tv.setText(R.string.im_x7_MyImgsActivity2_hint2);
		// Single-pick callers hide the confirm button, since a tap finishes the choice.
		if ("UserInfoEditAct".equals(comeFrom) || "user_reply_onepicture".equals(comeFrom)
				|| "TopicReplyDetailAct_user_reply_onepicture".equals(comeFrom)
				|| "MessageCenterCommentFrag".equals(comeFrom)||"PicAwardDetailAct".equals(comeFrom)
        ||"GameTopicDetailAct_user_reply_onepicture".equals(comeFrom)) {
			title_right_tv.setVisibility(View.GONE);
		} else {
			title_right_tv.setBackgroundResource(R.drawable.btn_green_bg);
			title_right_tv.setVisibility(View.VISIBLE);
		}

		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (isFinish==true){
						// Confirming with nothing picked only shows a hint and keeps the screen
						// open.
						if (filelist != null && filelist.size() <= 0) {
							String hint1 = UIUtils.getContext().getString(R.string.im_x7_MyImgsActivity2_hint1);
							ToastUtils.show(MyImgsActivity2.this, hint1);
							return;
						}
						// Cleared before posting, so repeated clicks are dropped until run()
						// resets it.
						isFinish = false;
						UIUtils.getMainThreadHandler().post(new Runnable() {
							@Override
							public void run() {
								title_right_tv.setBackgroundResource(R.drawable.btn_gray_bg);
								if ("EditCommentAct".equals(comeFrom) || "X7FaceManageAdapter_uploadFace".equals(comeFrom)) {
									for (int i = 0; i < filelist.size(); i++) {
										// Copies at most picture_maxSize entries. For example,
										// with a limit of 6 and 2 already in tempSelBitmap, the
										// tap handler lets filelist reach only 4, so all 4 are
										// copied and tempSelBitmap ends at 6.
										if (i <= picture_maxSize - 1) {
											ImageItem imageItem = new ImageItem();
											imageItem.imagePath = filelist.get(i);
											BitmapUtil.tempSelBitmap.add(imageItem);
										}
									}
								} else {
									// at most nine pictures are taken over
									for (int i = 0; i < filelist.size(); i++) {
										// Keeps indexes 0 through 8, so at most nine paths are
										// copied.
										if (i <= 8) {
											ImageItem imageItem = new ImageItem();
											imageItem.imagePath = filelist.get(i);
											BitmapUtil.tempSelBitmap.add(imageItem);
										}
									}
								}
								// The picks now live in tempSelBitmap, so a second confirm does not
								// add them again and the counter does not count them twice.
								filelist.clear();
								isFinish = true;
								// Callers not named in this chain only get the copy into
								// tempSelBitmap; the screen stays open.
								if ("ModifySellRoleInfoActivity".equals(comeFrom) || "EditCommentAct".equals(comeFrom)) {
									back(MyImgsActivity2.this);
									overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
								} else if ("SellAccountFragment".equals(comeFrom)) {
									// SellAccountFragment is sent on through yunXinJumpToX7 with
									// no bean, and this screen is not closed here.
									X7Util.yunXinJumpToX7(MyImgsActivity2.this, "SellAccountFragment_deal", null);
								} else if ("X7FaceManageAdapter_uploadFace".equals(comeFrom)) {
									// The face-upload caller gets a local broadcast before the
									// screen closes.
									BroadcastUtils.sendLocalBroadcastReceiver(null,
											"BR_X7FaceManageActivity_upload_moreX7Face", UIUtils.getContext());
									back(MyImgsActivity2.this);
									overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					X7LogUtils.e("MyImgsActivity2 e:" + e);

				}
			}
		});
	}

	@Override
	public void MyReleaseBitmapILoadLister() {

	}

	@Override
	public boolean getLucidStatusBarTag() {
		return true;
	}

	/**
	 * Receives each cell tap from the adapter with its position and that cell's checkbox.
	 */
	MyImgsAdapter.OnItemClickClass onItemClickClass = new MyImgsAdapter.OnItemClickClass() {

		@Override
		public void OnItemClick(View v, int position, CheckBox checkbox) {
			try {
				// Position indexes the same list the adapter displays.
				String filePath = fileTraversal.filecontent.get(position);
				if("UserInfoEditAct".equals(comeFrom)){
					if(!StrUtils3.IsKong(filePath)){
						YunXinToX7Bean yunXinToX7Bean=new YunXinToX7Bean();
						// The avatar caller gets the path in the bean's user_mid field.
						yunXinToX7Bean.user_mid=filePath;
						X7Util.yunXinJumpToX7(MyImgsActivity2.this,"UserInfoEditAct_pickPicture",yunXinToX7Bean);
						back(MyImgsActivity2.this);
					}else {
						X7LogUtils.e("自定义上传头像，选取的图片地址为空");
					}
				}else if("user_reply_onepicture".equals(comeFrom)||"TopicReplyDetailAct_user_reply_onepicture".equals(comeFrom)||
						"MessageCenterCommentFrag".equals(comeFrom)||"PicAwardDetailAct".equals(comeFrom)
						||"GameTopicDetailAct_user_reply_onepicture".equals(comeFrom)){
					if(!StrUtils3.IsKong(filePath)){
						if("TopicReplyDetailAct_user_reply_onepicture".equals(comeFrom)){
							// Each caller reads its pick from its own key in the inherited sp
							// preferences; commit writes synchronously, before back() closes the
							// screen.
							sp.edit().putString("sp_MyImgsActivity2_user_reply_onepicture_TopicReplyDetailAct",filePath).commit();
						}else if("MessageCenterCommentFrag".equals(comeFrom)){
							sp.edit().putString("sp_MessageCenterCommentFrag_addpicture_url",filePath).commit();
						}else if ("PicAwardDetailAct".equals(comeFrom)){
							sp.edit().putString("sp_PicAwardDetailAct_user_reply_onepicture",filePath).commit();
						}else if ("GameTopicDetailAct_user_reply_onepicture".equals(comeFrom)){
							sp.edit().putString("sp_MyImgsActivity2_user_reply_onepicture_GameTopicDetailAct",filePath).commit();
						}else {
							sp.edit().putString("sp_MyImgsActivity2_user_reply_onepicture",filePath).commit();
						}
						overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
						back(MyImgsActivity2.this);
					}else {
						X7LogUtils.e("话题和点评等回复选择一张图片，选取的图片地址为空");
					}
				}else{
					String doneText=UIUtils.getContext().getString(R.string.im_x7_MyImgsActivity2_hint2);
					String closeParenText=UIUtils.getContext().getString(R.string.im_x7_MyImgsActivity2_hint3);
					String maxNineSuffix=UIUtils.getContext().getString(R.string.im_x7_MyImgsActivity2_hint4);
					String hint5=UIUtils.getContext().getString(R.string.im_x7_MyImgsActivity2_hint5);
					String hint6=UIUtils.getContext().getString(R.string.im_x7_MyImgsActivity2_hint6);
					String hint7=UIUtils.getContext().getString(R.string.im_x7_MyImgsActivity2_hint7);

					// Unchecking removes the path from both the map and filelist. The counter
					// includes earlier picks: with 3 in tempSelBitmap and 2 here, unchecking one
					// shows 4.
					if (checkbox.isChecked()) {
						checkbox.setChecked(false);
						mCheckBoxMap.remove(position);
						imgsAdapter.setCheckBoxMap(mCheckBoxMap);
						filelist.remove(filePath);
						int lsizeZong=BitmapUtil.tempSelBitmap.size()+filelist.size();
						if("EditCommentAct".equals(comeFrom)||"X7FaceManageAdapter_uploadFace".equals(comeFrom)){
							// The label shows total/limit, e.g. 5 and 6 give doneText(5/6 followed
							// by closeParenText.
							title_right_tv.setText(doneText+"("+lsizeZong+"/"+picture_maxSize+closeParenText);
						}else{
							title_right_tv.setText(doneText+"("+lsizeZong+maxNineSuffix);
						}
					} else {
						try {
							if ("EditCommentAct".equals(comeFrom)||"X7FaceManageAdapter_uploadFace".equals(comeFrom)) {
								if(BitmapUtil.tempSelBitmap!=null){
									// Strict less-than: with a limit of 6, 2 in tempSelBitmap and
									// 3 here, 5 < 6 allows a sixth pick. At 6 the toast shows
									// instead.
									if (BitmapUtil.tempSelBitmap.size()+filelist.size() < picture_maxSize) {
										checkbox.setChecked(true);
										mCheckBoxMap.put(position, checkbox);
										imgsAdapter.setCheckBoxMap(mCheckBoxMap);
										filelist.add(filePath);
										int lsizeZong=BitmapUtil.tempSelBitmap.size()+filelist.size();
										title_right_tv.setText(doneText+"("+lsizeZong+"/"+picture_maxSize+closeParenText);
										return;
									}
								}
								// Reached when the limit is hit or tempSelBitmap is null; the box
								// stays unchecked.
								ToastUtils.show(MyImgsActivity2.this,hint7+picture_maxSize+hint5);
							} else {
								if(BitmapUtil.tempSelBitmap!=null){
									// Other multi-pick callers have a fixed limit of nine across
									// both lists.
									if (BitmapUtil.tempSelBitmap.size() + filelist.size() < 9) {
										checkbox.setChecked(true);
										mCheckBoxMap.put(position, checkbox);
										imgsAdapter.setCheckBoxMap(mCheckBoxMap);
										filelist.add(filePath);
										int lsizeZong=BitmapUtil.tempSelBitmap.size()+filelist.size();
										title_right_tv.setText(doneText+"("+lsizeZong+maxNineSuffix);
										return;
									}
								}
								ToastUtils.show(MyImgsActivity2.this,hint6);
							}
						} catch (Exception e) {
							try {
								e.printStackTrace();
								X7LogUtils.e("MyImgsActivity2 e:" + e);
							}catch (Exception e1){
								e1.printStackTrace();
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	@Override
	protected void onStop() {
		super.onStop();
		// Only when the activity is actually finishing; a stop without finishing keeps the
		// selection and views.
		if (isFinishing()) {
			try {

				// Clears the list and the shared map before the fields are dropped, so the
				// adapter's reference to the map is emptied too.
				StrUtils3.clear(filelist, mCheckBoxMap);
				StrUtils3.setNull(imgGridView,imgsAdapter,filelist,mCheckBoxMap,onItemClickClass,
						fileTraversal,choise_tv,title_right_tv,title_right_tv,bundle);
			} catch (Exception e) {
				e.printStackTrace();
				X7LogUtils.e("MyImgsActivity2的onStop()出错，e："
						+ e);
			}
		}

	}
}
