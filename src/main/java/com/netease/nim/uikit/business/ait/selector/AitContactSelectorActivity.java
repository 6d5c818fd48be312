/*
 * Lets the user pick a team member to mention, and is launched through start() for a result.
 * initData reads the intent extras and then builds the toolbar, list, search box and letter side
 * bar. It also fetches the team's members asynchronously. A pool task turns the members into beans
 * with sort letters and sorts them, adding an "@all" row first when the current account is owner
 * or manager. It then posts the beans to the UI thread, where they are appended to the adapter's
 * list. Typing filters that list by nickname, and touching a side-bar letter scrolls to that
 * letter's section.
 */
package com.netease.nim.uikit.business.ait.selector;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.team.model.X7TeamMemberBean;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.x7.activity.sdk.X7SDKBaseAct;
import com.netease.nim.uikit.x7.adapter.X7AitMemberAdapter;
import com.netease.nim.uikit.x7.manager.YunXinDataManager;
import com.netease.nim.uikit.x7.myview.SideBar;
import com.netease.nim.uikit.x7.util.CharacterParser;
import com.netease.nim.uikit.x7.util.PinyinComparator;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.weldania.base.utils.RuanjianpanUtil;
import com.weldania.base.utils.UIUtils;
import com.weldania.base.utils.X7LogUtils;
import com.weldania.base.x7http.ThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AitContactSelectorActivity extends X7SDKBaseAct {

    public static final String RESULT_DATA = "data";
    public static final String RESULT_TYPE = "type";
    public static final String RESULT_all_teamMember = "RESULT_all_teamMember";
    /**
     * start() passes this code to startActivityForResult, so the calling activity sees it in its
     * result callback.
     */
    public static final int REQUEST_CODE = 16;//页面请求码

    /**
     * Keys that start() writes into the intent and parseIntent() reads back.
     */
    private static final String EXTRA_ROBOT = "EXTRA_ROBOT";
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_team = "EXTRA_team";

    // model
    private String teamId;
    /**
     * Defaults to false, because start() writes the extra only when the flag is true.
     */
    private boolean addRobot;

    // view
    private ImageView clear_iv;
    private EditText searchContent_et;
    private X7AitMemberAdapter x7AitMemberAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private SideBar sideBar;

    // state
    private List<TeamMember> memberList;
    /**
     * Passed to X7TeamMemberBean.of for each member during the background build; it stays null if
     * parseIntent fails.
     */
    private Map<String, String> teamAssistantMap;//该群内的小助手集合
    /**
     * This is the adapter's own backing list, handed over by reference in x7Init. It is appended
     * to only from the posted UI-thread runnable, and an empty search shows it again.
     */
    private List<X7TeamMemberBean> x7TeamMemberBeanList = new ArrayList<>();

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    /**
     * The Handler is created when the activity instance is constructed, so it is tied to that
     * thread's looper. The built beans are posted through it.
     */
    private Handler handler = new Handler();

    private boolean isOwnerOrManager = false;

    /**
     * 启动器
     *
     * @param context  context
     * @param teamId   群ID
     * @param addRobot 是否需要被添加机器人
     */
    public static void start(Context context, String teamId, boolean addRobot, Team team) {
        // context is cast to Activity below, so it must be one. A null teamId or a false addRobot
        // simply leaves that extra out, and the Team must be Serializable to travel in the intent.
        Intent intent = new Intent();

        if (teamId != null) {
            intent.putExtra(EXTRA_ID, teamId);
        }

        if (addRobot) {
            intent.putExtra(EXTRA_ROBOT, true);
        }
        intent.putExtra(EXTRA_team, team);
        intent.setClass(context, AitContactSelectorActivity.class);

        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        UIUtils.addActivity(this);
    }

    @Override
    public void MyReleaseBitmapILoadLister() {

    }


    @Override
    public int setOwnContentView() {
        return R.layout.nim_team_member_list_layout;
    }

    @Override
    public void initData() {
        try {
            // Must run before x7Init, because requestData uses teamId and the bean conversion uses
            // teamAssistantMap. Any exception is only logged, which can leave the screen partly
            // built.
            parseIntent();//初始化外部参数
            x7Init();//自己定制的初始化方法
        } catch (Exception e) {
            X7LogUtils.getErrorTrace(e);
        }
    }

    @Override
    public boolean getLucidStatusBarTag() {
        return true;
    }

    private void parseIntent() {
        try {
            Intent intent = getIntent();
            teamId = intent.getStringExtra(EXTRA_ID);
            addRobot = intent.getBooleanExtra(EXTRA_ROBOT, false);
            Team team = (Team) intent.getSerializableExtra(EXTRA_team);

            // If the team is missing or the lookup throws, the error is logged and
            // teamAssistantMap stays null.
            teamAssistantMap = YunXinDataManager.getInstance().getAssistantHashMap(team);//获取到所有的机器人
        } catch (Exception e) {
            LogUtil.e("hao", "parseIntent()数据出错：" + e);
        }
    }

    private void x7Init() {

        ToolBarOptions options = new NimToolBarOptions();
        options.titleId = R.string.team_member;
        setToolBar(R.id.toolbar, options);
        setTopTitleBackground(R.id.app_bar_layout, R.id.toolbar);


        recyclerView = (RecyclerView) findViewById(R.id.member_list);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);// 这里可以更改显示方向
        recyclerView.setLayoutManager(layoutManager);

        // 设置adapter
        x7AitMemberAdapter = new X7AitMemberAdapter(x7TeamMemberBeanList,this);
        // The adapter receives x7TeamMemberBeanList itself, so the later addAll plus
        // notifyDataSetChanged make the members appear.
        recyclerView.setAdapter(x7AitMemberAdapter);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.act_aitMember_sideBar);

        //获取控件对象
        searchContent_et = (EditText) findViewById(R.id.x7_search_content_et);
        clear_iv = (ImageView) findViewById(R.id.x7_search_clear_iv);


        // Returns at once; members arrive later through the callback and the background runnable.
        requestData();//请求数据
        setSearchTeamMember();//设置搜索事件


        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // For example, touching "C" asks the adapter for the first row in section 'C'. -1
                // means no such row, so nothing scrolls; otherwise offset 0 puts that row at the
                // top.
                int position = x7AitMemberAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    /**
     * 请求群成员
     */
    private void requestData() {
        // Only a successful, non-empty result starts the build. A failure or an empty list leaves
        // the screen empty.
        NimUIKit.getTeamProvider().fetchTeamMemberList(teamId, new SimpleCallback<List<TeamMember>>() {

            @Override
            public void onResult(boolean success, List<TeamMember> members, int code) {
                try {
                    if (success && members != null) {
                        if (!members.isEmpty()) {
                            // 群成员数据下载完成，构建Contact列表
                            ThreadManager.getLongRunPool().execute(new GetTeamMemberDataRunnable(members));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.x7i("LoadTeamMemberData加载群成员数据出错：" + e);
                }
            }
        });
    }

    /**
     * 搜索群成员事件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setSearchTeamMember() {
        try {
            // Every edit re-runs filterData with the box's full current text.
            searchContent_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    //根据输入框输入值的改变来过滤搜索
                    filterData(s.toString());
                }
            });
            clear_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting empty text fires afterTextChanged with "", which restores the full
                    // list and hides this icon.
                    searchContent_et.setText("");
                }
            });
            /**点击列表让键盘关闭*/
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    RuanjianpanUtil.closeRuanJianPan(searchContent_et);
                    // Returning false lets the RecyclerView still receive the touch, so scrolling
                    // and item clicks keep working.
                    return false;
                }
            });
        } catch (Exception e) {
            LogUtil.e("hao", "搜索用户出错：" + e);
        }
    }

    //    根据输入框中的值来过滤数据并更新ListView
    private void filterData(String filterStr) {
        List<X7TeamMemberBean> filterDateList = new ArrayList<X7TeamMemberBean>();
        filterDateList.clear();
        // An empty query shows the complete list again, restores the "@all" row count for owners
        // and managers, and hides the clear icon.
        if (TextUtils.isEmpty(filterStr)) {
            if (isOwnerOrManager) {//是群主或管理员
                x7AitMemberAdapter.setAitAllRowCount(1);//顶部有一行@所有人
            }
            filterDateList = x7TeamMemberBeanList;//是空数据，列表重新显示所有数据
            clear_iv.setVisibility(View.GONE);
        } else {
            for (X7TeamMemberBean item : x7TeamMemberBeanList) {
                // A case-sensitive substring match on the nickname: "an" matches "Dan" but not
                // "DAN". Each matching bean keeps its original sortLetters.
                if (item.usrNickName.contains(filterStr)) {
                    filterDateList.add(item);//过滤数据加入到临时集合
                }
                // While filtering, the adapter is told there is no "@all" row at the top.
                x7AitMemberAdapter.setAitAllRowCount(0);
            }
            clear_iv.setVisibility(View.VISIBLE);
            //根据a-z进行排序
            Collections.sort(filterDateList, pinyinComparator);
        }
        // Jumps to the first row before the data is replaced, so results start from the top.
        layoutManager.scrollToPositionWithOffset(0, 0);
        x7AitMemberAdapter.updateListView(filterDateList);//更新列表的数据
    }

    /**
     * Converts fetched TeamMembers into sorted beans on a pool thread, then hands them to the UI
     * thread.
     */
    class GetTeamMemberDataRunnable implements Runnable {

        private List<TeamMember> members;

        public GetTeamMemberDataRunnable(List<TeamMember> members) {
            this.members = members;
        }

        @Override
        public void run() {
            try {
                if (members != null && members.size() > 0) {
                    // Built apart from the adapter's list, which only the UI thread changes.
                    final List<X7TeamMemberBean> beans = new ArrayList<>();
                    int memberNum = members.size();
                    for (int i = 0; i < memberNum; i++) {
                        TeamMember member = members.get(i);
                        // The current account is never listed; its entry is used only to detect
                        // its role.
                        if (member.getAccount().equals(NimUIKit.getAccount())) {//是ta本人
                            if (TeamMemberType.Owner == member.getType()
                                    || TeamMemberType.Manager == member.getType()) {//是群主和管理员
                                isOwnerOrManager = true;
                            }
                        } else {//不是ta本人
                            X7TeamMemberBean x7TeamMemberBean = X7TeamMemberBean.of(member, teamAssistantMap);
                            beans.add(x7TeamMemberBean);

                             /* 设置首字母相关参数 */
                            String pinyin = characterParser.getSelling(x7TeamMemberBean.usrNickName);
                            // The first pinyin character is upper-cased, so "zhang" gives "Z",
                            // while a digit or symbol gives "#". An empty pinyin string throws
                            // here and is caught below, which ends the build.
                            String sortString = pinyin.substring(0, 1).toUpperCase();
                            if (sortString.matches("[A-Z]")) {
                                x7TeamMemberBean.sortLetters = sortString.toUpperCase();
                            } else {
                                x7TeamMemberBean.sortLetters = "#";
                            }
                        }
                    }

                    // Sorting happens before the "@all" bean is added, so that bean stays at index
                    // 0.
                    Collections.sort(beans, pinyinComparator);
                    //根据首字母排序先
                    if (isOwnerOrManager) {//是群主或管理员(那么就在顶额位置如一个：全部成员)
                        X7TeamMemberBean aitAllBean = new X7TeamMemberBean();
                        aitAllBean.isAitAll = true;//是群主或管理员加一个艾特全部成员
                        aitAllBean.usrNickName = "@" + getString(R.string.im_AitContactSelectorActivity_allPeople);//艾特全部人
                        // The "@all" bean carries only isAitAll and a display name, and no member
                        // data.
                        beans.add(0, aitAllBean);
                    }

                    // The handler was created along with the activity, so the built list is
                    // handed to the adapter's list and the adapter refreshed on its thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The shared list is changed only here, on the handler's thread,
                            // before the adapter is refreshed.
                            x7TeamMemberBeanList.addAll(beans);
                            if (isOwnerOrManager) {
                                x7AitMemberAdapter.setAitAllRowCount(1);//顶部有一行@所有人
                            }
                            x7AitMemberAdapter.notifyDataSetChanged();
                        }
                    });

                }
            } catch (Exception e) {
                LogUtil.e("hao", "AitContactSelectorActivity加载群成员出错:" + e);
            }
            // Reached whether or not the build succeeded, this asks the long-run pool to drop this
            // finished task.
            ThreadManager.getLongRunPool().remove(this);
        }
    }
}
