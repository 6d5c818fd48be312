/*
 * Shows a team member's points title and, when viewing someone else, a head-to-head comparison
 * with the logged-in user. initView reads a serialized YunXinToX7Bean from the intent.
 * initListener and initData then use that bean to set the screen title and request PK data for its
 * teamId and user_mid. A successful reply is parsed into an IMPKBean and handed to
 * setUserTitlePKData on the main thread. That method fills the user cards, the list of point
 * changes, the points still needed for the next title, and the numbered rules, and only then
 * reveals the scroll view.
 */
package com.netease.nim.uikit.x7.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.x7.bean.YunXinToX7Bean;
import com.netease.nim.uikit.x7.bean.im.IMPKBean;
import com.netease.nim.uikit.x7.bean.im.IMScoreInfoBean;
import com.netease.nim.uikit.x7.bean.im.IMUserPKInfoBean;
import com.netease.nim.uikit.x7.myinterface.HttpCallBackListener;
import com.netease.nim.uikit.x7.myview.X7TextViewBorder;
import com.netease.nim.uikit.x7.myview.X7Title;
import com.netease.nim.uikit.x7.myview.pk.PKIntegralView;
import com.netease.nim.uikit.x7.myview.pk.PKRuleView;
import com.netease.nim.uikit.x7.myview.pk.UserPKView;
import com.netease.nim.uikit.x7.util.X7SystemLanguageUtils;
import com.netease.nim.uikit.x7.util.http.YunXinHttpUtil;
import com.weldania.base.manager.user.X7UserDataManger;
import com.weldania.base.utils.StrUtils3;
import com.weldania.base.utils.ToastUtils;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;
import com.weldania.base.utils.layout.LayoutPaUtils;
import com.weldania.base.x7http.JsonParseUtils;
import com.weldania.base.x7loadimage.utils.GlideUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class YunXinUserTitlePKAct extends IMBaseActivity {
    public X7Title x7TopTitle;

    /******************** UserPKView **********************/
    UserPKView oneselfUserPKView;
    TextView pkTv;
    UserPKView otherUserUserPKView;
    /******************** PKIntegralView **********************/
    LinearLayout integralChangeLl;
    /******************** 积分升级 **********************/
    TextView needIntegralTv;
    ImageView jianTouIv;
    X7TextViewBorder nextTitleTv;
    /******************** 积分规则 **********************/
    TextView ruleTitleTv;
    // PKRuleView
    LinearLayout integralRuleLl;

    ScrollView scrollView;

    /******************** 其他 **********************/
    private YunXinToX7Bean yunXinToX7Bean;
    /**
     * Pixel size of 96dp, computed in initView and used as both the width and height of each
     * avatar load.
     */
    private int with_96;

    @Override
    public boolean getTopTitleTag() {
        return true;
    }

    @Override
    public boolean getLucidStatusBarTag() {
        return true;
    }

    @Override
    public void initView() {
        setContentView(R.layout.act_yunxin_user_title_px_ll_x7);
        // 关联控件
        findViews();
        // 获取传递的数据
        getDataFromIntent();
        // dip2px converts density-independent units to pixels, so on a screen with density 2.0
        // this holds 192.
        with_96 = UIUtils.dip2px(96);
    }

    @Override
    public void initListener() {
        String userMid = X7UserDataManger.getUserBean().mid;
        // The "my title" heading is used only when the viewed member's mid equals the logged-in
        // user's mid; a missing bean falls through to the general heading.
        if (yunXinToX7Bean != null && userMid.equals(yunXinToX7Bean.user_mid)) {
            x7TopTitle.getTitle_centerName_tv().setText(NimUIKit.getContext().getString(R.string.x7_YunXinUserTitlePKAct_myTitle));
        } else {
            x7TopTitle.getTitle_centerName_tv().setText(NimUIKit.getContext().getString(R.string.x7_YunXinUserTitlePKAct_title));
        }
    }

    /**
     * Fires one request per call and reports back through the HttpCallBackListener, so the screen
     * stays unfilled until onSuccess posts the parsed bean.
     */
    @Override
    public void initData() {
        // 请求PK的数据
        YunXinHttpUtil.getInstance().loadUser7PKData(yunXinToX7Bean.teamId, yunXinToX7Bean.user_mid, this, new HttpCallBackListener() {
            @Override
            public void onSuccess(Call call, String json) {
                try {
                    JSONObject jObject = new JSONObject(json);
                    // The server signals success with an "errorno" of 0; any other value shows the
                    // server's "errormsg" text as a toast and leaves the views untouched.
                    int errno = jObject.getInt("errorno");
                    if (0 == errno) {
                        final IMPKBean bean = JsonParseUtils.parse(json, IMPKBean.class);
                        if (null != bean) {
                            // View updates are posted to the main-thread handler so that
                            // setUserTitlePKData touches widgets on the UI thread whatever thread
                            // delivered the reply.
                            UIUtils.getMainThreadHandler().post(new Runnable() {
                                public void run() {
                                    setUserTitlePKData(bean);
                                }
                            });
                        }
                    } else {
                        ToastUtils.show(YunXinUserTitlePKAct.this, jObject.getString("errormsg"));
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key lands here and is only logged, so the screen
                    // keeps its initial state.
                    X7LogUtils.e("拉取用户积分信息出错：" + X7LogUtils.getErrorTrace(e));
                }
            }

            @Override
            public void onException(Exception e, String tag) {
                // Network or transport failures are logged only; no retry or user message follows.
                X7LogUtils.e(X7LogUtils.getErrorTrace(e));
            }
        });
    }

    private void findViews() {
        x7TopTitle = (X7Title) findViewById(R.id.act_YunXinUserTitlePKAct_topTitle);
        // 两个用户的PK
        oneselfUserPKView = (UserPKView) findViewById(R.id.act_yunXin_pk_oneself_userPKView);
        pkTv = (TextView) findViewById(R.id.act_yunXin_pk_pk_tv);
        otherUserUserPKView = (UserPKView) findViewById(R.id.act_yunXin_pk_otherUser_userPKView);
        // 积分变化
        integralChangeLl = (LinearLayout) findViewById(R.id.act_yunXin_pk_integralChange_ll);
        // 积分升级
        needIntegralTv = (TextView) findViewById(R.id.act_yunXin_pk_needIntegral_tv);
        jianTouIv = (ImageView) findViewById(R.id.act_yunXin_pk_jianTou_iv);
        nextTitleTv = (X7TextViewBorder) findViewById(R.id.act_yunXin_pk_nextTitle_tv);
        // 积分规则
        ruleTitleTv = (TextView) findViewById(R.id.act_yunXin_pk_integralRuleTitle_tv);
        integralRuleLl = (LinearLayout) findViewById(R.id.act_yunXin_pk_integralRule_ll);

        scrollView = (ScrollView) findViewById(R.id.act_yunXin_pk_oneself_scrollView);
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            // The bean is the only input for this screen; a missing extra triggers back(this),
            // while a null intent leaves yunXinToX7Bean null without leaving.
            yunXinToX7Bean = (YunXinToX7Bean) intent.getSerializableExtra("YunXinToX7Bean");
            if (null == yunXinToX7Bean) {
                back(this);
            }
        }
    }

    private void setUserTitlePKData(IMPKBean bean) {
        try {
            boolean isSimpleTitle = X7SystemLanguageUtils.isSimplifiedLanguage();
            // 是否是自己
            String viewMid = yunXinToX7Bean.user_mid;
            String userMid = X7UserDataManger.getUserBean().mid;
            // Viewing yourself hides the vs label and the opponent card, and centers your own card
            // by adding CENTER_IN_PARENT to its existing RelativeLayout params.
            if (userMid.equals(viewMid)) {
                pkTv.setVisibility(View.GONE);
                otherUserUserPKView.setVisibility(View.GONE);
                // oneselfUserPKView 居中
                setUserIntegralData(bean.group_user_info, oneselfUserPKView, isSimpleTitle);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) oneselfUserPKView
                        .getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                setUserIntegralData(bean.group_user_info, oneselfUserPKView, isSimpleTitle);
                setUserIntegralData(bean.pk_group_user_info, otherUserUserPKView, isSimpleTitle);
                // The win marker is decided solely from the viewed-as-own side's pk_status,
                // group_user_info.pk_status.
                setPKState(bean.group_user_info.pk_status, oneselfUserPKView, otherUserUserPKView);
                otherUserUserPKView.getSanJiaoTv().setVisibility(View.GONE);
                // Shifts the own card's top layout by 22dp through the first margin argument of
                // setX7ViewMargins, only in the two-card layout.
                LayoutPaUtils.getInstance().setX7ViewMargins(oneselfUserPKView.getTopLl(), UIUtils.dip2px(22), 0, 0,
                        0);
            }

            // 积分变化的数据
            setUserIntegralChangeData(bean, isSimpleTitle);
            // 积分规则
            if (isSimpleTitle) {
                // The rule list is picked by system language: the simplified list for simplified
                // Chinese, the traditional list otherwise.
                setRuleData(bean.group_rule_data.title, bean.group_rule_data.score_rule_simple);
            } else {
                setRuleData(bean.group_rule_data.title, bean.group_rule_data.score_rule_traditional);
            }
            // Reached only if every step above finished without throwing; an exception part-way
            // leaves the scroll view in its prior visibility.
            scrollView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            X7LogUtils.e("设置头衔pk信息出错：" + X7LogUtils.getErrorTrace(e));
        }
    }

    /**
     * 积分变化
     * 
     * @param bean
     * @param isSimpleTitle
     */
    private void setUserIntegralChangeData(IMPKBean bean, boolean isSimpleTitle) {
        List<IMScoreInfoBean> userScoreInfoList = bean.user_score;
        // Rows are appended to integralChangeLl without clearing it, so filling twice would
        // duplicate them.
        if (userScoreInfoList != null && userScoreInfoList.size() > 0) {
            for (int i = 0; i < userScoreInfoList.size(); i++) {
                IMScoreInfoBean imScoreInfoBean = userScoreInfoList.get(i);
                PKIntegralView pkIntegralView = new PKIntegralView(this);
                pkIntegralView.getNameTv().setText(imScoreInfoBean.name);
                // This plain score is always replaced below by the signed, colored version, or the
                // row is dropped.
                pkIntegralView.getContentTv().setText(imScoreInfoBean.score);
                String is_increase = imScoreInfoBean.is_increase;
                String score = imScoreInfoBean.score;
                // An is_increase of "0" means a decrease shown with a minus sign. Any other value,
                // null included, is shown as an increase with a plus sign. For example, "0" with
                // score "5" renders -5, while "0" with score "0" is skipped.
                if ("0".equals(is_increase)) {// 0.减少，其他.增加
                    // 分数为空或不大于0时不显示该项
                    if (!StrUtils3.allIsNotKong(score) || Integer.parseInt(score) <= 0) {
                        continue;
                    }
                    pkIntegralView.getContentTv().setText(Html.fromHtml("<font color='#ff9900'><small>-</small><big>" + score + "</big></font>"));
                } else {
                    pkIntegralView.getContentTv().setText(Html.fromHtml("<font color='#12cdb0'><small>+</small><big>" + score + "</big></font>"));
                }
                integralChangeLl.addView(pkIntegralView);
            }
        }
        IMUserPKInfoBean userInfo = bean.group_user_info;
        // At the top title ("1") the max-level text is shown and nextTitleTv repeats the current
        // title. Otherwise the text reads need, then next_score_long in the highlight color, then
        // the unit; for next_score_long 120 it becomes "need <big>120</big> unit" in HTML.
        if ("1".equals(userInfo.is_top_title)) {
            needIntegralTv.setText(R.string.x7_YunXinUserTitlePKAct_maxLevel);
            // 设置title
            if (isSimpleTitle) {
                // Radius 10 is used for the next-title tag, versus 6 for the tags on the user
                // cards.
                setTextViewBorder(userInfo.score_title_simple, userInfo.score_title_color, userInfo.score_background_color, nextTitleTv, 10);
            } else {
                setTextViewBorder(userInfo.score_title_traditional, userInfo.score_title_color,
                        userInfo.score_background_color, nextTitleTv, 10);
            }
        } else {
            String need = NimUIKit.getContext().getString(R.string.x7_YunXinUserTitlePKAct_need);
            String integral = NimUIKit.getContext().getString(R.string.x7_YunXinUserTitlePKAct_minute);
            needIntegralTv.setText(Html.fromHtml(need + " <font color='#ff9900'><big>" + userInfo.next_score_long
                    + "</big></font> " + integral));
            if (isSimpleTitle) {
                setTextViewBorder(userInfo.next_score_title_simple, userInfo.next_score_title_color,
                        userInfo.next_score_background_color, nextTitleTv, 10);
            } else {
                setTextViewBorder(userInfo.next_score_title_traditional, userInfo.next_score_title_color,
                        userInfo.next_score_background_color, nextTitleTv, 10);
            }
        }
    }

    /**
     * 规则描述
     * 
     * @param title
     * @param ruleDatas
     */
    private void setRuleData(String title, List<String> ruleDatas) {
        // Each rule becomes a PKRuleView numbered from 1, so a three-item list shows 1, 2, 3. Like
        // the change list, rows are appended without clearing.
        ruleTitleTv.setText(title);
        if (null != ruleDatas && ruleDatas.size() > 0) {
            int ruleSize = ruleDatas.size();
            for (int i = 0; i < ruleSize; i++) {
                PKRuleView pkRuleView = new PKRuleView(this);
                pkRuleView.getAmountTv().setText((i + 1) + "");
                pkRuleView.getContentTv().setText(ruleDatas.get(i));
                integralRuleLl.addView(pkRuleView);
            }
        }
    }

    /**
     * 设置用户信息
     * 
     * @param userInfo
     * @param userPKView
     * @param isSimpleTitle
     */
    private void setUserIntegralData(IMUserPKInfoBean userInfo, UserPKView userPKView, boolean isSimpleTitle) {
        // The avatar is requested as a with_96 by with_96 square; with_96 must already be set by
        // initView.
        GlideUtils.getInstance().showPicTagID(this, userInfo.avatar, userPKView.getIconIv(), with_96, with_96);
        userPKView.getUserNameTv().setText(userInfo.nickname);
        // 设置积分
        String jifenStr = NimUIKit.getContext().getString(R.string.x7_YunXinUserTitlePKAct_integral);
        String score_title_color = userInfo.score_title_color;
        // Shows the localized points label, a colon, then the raw score, e.g. "label:350".
        userPKView.getUserIntegralTv().setText(jifenStr + ":" + userInfo.score);
        // 设置title
        if (isSimpleTitle) {
            setTextViewBorder(userInfo.score_title_simple, score_title_color, userInfo.score_background_color,
                    userPKView.getRankNameTv(), 6);
        } else {
            setTextViewBorder(userInfo.score_title_traditional, score_title_color, userInfo.score_background_color,
                    userPKView.getRankNameTv(), 6);
        }
    }

    /**
     * "win" marks the own card. "lose" marks the opponent card with the same win text, shifted
     * 70dp through the first margin argument. Any other status changes neither card.
     */
    private void setPKState(String pk_status, UserPKView oneself, UserPKView otherUser) {
        // 设置pk状态
        if ("win".equals(pk_status)) {
            oneself.getPkStateTv().setText(R.string.x7_YunXinUserTitlePKAct_win);
            oneself.getPkStateTv().setVisibility(View.VISIBLE);
        } else if ("lose".equals(pk_status)) {
            LayoutPaUtils.getInstance().setX7ViewMargins(otherUser.getPkStateTv(), UIUtils.dip2px(70), 0, 0, 0);
            otherUser.getPkStateTv().setText(R.string.x7_YunXinUserTitlePKAct_win);
            otherUser.getPkStateTv().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置textView
     * 
     * @param content
     * @param contentColor
     * @param backgroundColor
     * @param x7TextViewBorder
     */
    private void setTextViewBorder(String content, String contentColor, String backgroundColor,
            X7TextViewBorder x7TextViewBorder, int radio) {
        try {
            // The tag is filled only when StrUtils3.allIsNotKong accepts all three strings;
            // otherwise it is made INVISIBLE, which keeps its space in the layout.
            if (StrUtils3.allIsNotKong(content, contentColor, backgroundColor)) {
                x7TextViewBorder.setText(content);
                // Color.parseColor throws on an unrecognized color string. The catch below then
                // logs it, leaving the text already set but the colors and radius unchanged.
                x7TextViewBorder.setTextColor(Color.parseColor(contentColor));
                x7TextViewBorder.setBorderColor(Color.parseColor(backgroundColor));
                x7TextViewBorder.setRadio(radio);
            } else {
                // 是否隐藏
                x7TextViewBorder.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            X7LogUtils.e("设置头衔标签信息出错：" + X7LogUtils.getErrorTrace(e));
        }
    }

    @Override
    protected void releaseOnStop() {
        // Passes the view fields and with_96 to StrUtils3.setNull; x7TopTitle and yunXinToX7Bean
        // are not among them.
        StrUtils3.setNull(oneselfUserPKView, pkTv, otherUserUserPKView, integralChangeLl, needIntegralTv, jianTouIv,
                nextTitleTv, ruleTitleTv, integralRuleLl, scrollView, with_96);
    }

    /**
     * No bitmaps are released here; avatar loading goes through GlideUtils instead.
     */
    @Override
    public void MyReleaseBitmapILoadLister() {

    }

}
