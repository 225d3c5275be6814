/*
 * Builds a tabbed screen from the answer to one index request. initView sets up the main pager,
 * registers for events and calls requestIndex. Its callback stores the entry, and when that entry
 * has a user it calls bindIndex, which builds the fragments, tab titles, indicator binding, drawer
 * controller and title-bar menu. The fragments and pageRefreshers arrays are filled in the same
 * order, so one index reaches both a page's fragment and its refresh interface, and currentPage
 * picks from both. FilterEntry events either open the drawer or store a check state that later
 * page selections pass on.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.baidu.ocr.ui.R;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.indicater.FixedIndicatorView;
import com.nf.android.common.indicater.IndicatorPagerBinder;
import com.nf.android.common.indicater.style.IndicatorColorStyle;
import com.nf.android.common.indicater.slidebar.ColorBlockScrollBar;
import com.nf.android.common.indicater.slidebar.IndicatorConfig;
import com.nf.android.common.indicater.slidebar.ScrollBar;
import com.nf.android.common.indicater.viewpager.SViewPager;
import com.nf.android.common.titlebar.SimpleToolbar;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.TeacherCertificationIndexRespone;
import com.nf.android.eoa.protocol.response.TeacherCertificationUser;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.utils.DateUtils;
import com.umeng.socialize.UMShareAPI;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentTrainActivity extends ImmersiveBaseActivity {

    /**
     * 标签指示器
     **/
    @BindView(R.id.tag_indicator)
    public FixedIndicatorView indicator;
    /**
     * Main pager; bindIndex ties it to the top indicator through an IndicatorPagerBinder.
     */
    @BindView(R.id.main_viewPager)
    SViewPager viewPager;
    /**
     * This indicator and the pager below it are only handed to DrawerController here.
     */
    @BindView(R.id.second_tag_indicator)
    public FixedIndicatorView subIndicator;
    @BindView(R.id.second_viewPager)
    SViewPager subViewPager;
    /**
     * 页面标题
     **/
    public String[] pageTitles;
    /**
     * 各页面
     **/
    public LazyFragment[] fragments;
    /**
     * 页面刷新接口
     **/
    private PageRefresher[] pageRefreshers;

    /**
     * Last check state from an id 17 event, passed as isCheck to refreshWithBar on each page
     * change; false until such an event arrives.
     */
    boolean canRefresh;
    /**
     * Null until a successful response; onPageSelected calls refreshWithBar only once this and its
     * user are set.
     */
    private TeacherCertificationIndexRespone.Entry entry;

    public IndicatorConfig tabConfig;
    public LayoutInflater inflater;
    public IndicatorPagerBinder indicatorPager;

    /**
     * Index into both fragments and pageRefreshers; starts at 0 and changes only in
     * onPageSelected.
     */
    private int currentPage;


    @BindView(R.id.draw_layout)
    DrawerLayout mDrawerLayout;
    /**
     * Null until bindIndex runs, which is why onBackPressed checks it first.
     */
    DrawerController drawerController;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEvent(FilterEntry filter) {
        //16: 打开右侧抽屉; 17: 更新筛选勾选状态
        if (filter.getId() == 16) {
            drawerController.openDrawer(Gravity.END);
        } else if (filter.getId() == 17) {
            canRefresh = filter.isSelected();
            // A check-state change resumes only the first page at once; other pages receive
            // canRefresh when they are next selected.
            if (currentPage == 0) {
                fragments[currentPage].onPageResume();
            }
        }
    }


    /**
     * The pages are made anew from each index answer, so the saved state, with the pages that the
     * system would bring back without the answer they were made from, is not restored.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_student_train;
    }


    @Override
    public void initView(Bundle bundle) {
        inflater = LayoutInflater.from(getApplicationContext());
        viewPager.setCanScroll(true);
        // There are at most three pages, so a limit of 4 keeps every tab fragment alive once it
        // has been created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // i is valid for pageTitles because the pager count is the tab item count, and
                // createTabConfig builds both from the same titles.
                titleBar.setTitle(pageTitles[i]);
                currentPage = i;
                if (entry != null && entry.user != null) {
                    // An empty filter name is passed; the toolbar and the current check state let
                    // the page adjust the title bar.
                    pageRefreshers[currentPage].refreshWithBar(entry.user.getType(), "", titleBar, canRefresh);
                }
                fragments[i].onPageResume();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Paired with the unregister in onDestroy; from here handlerEvent gets FilterEntry events
        // on the main thread.
        EventBus.getDefault().register(this);
        requestIndex(getActivity(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result also goes to UMShareAPI, after the base handling.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (drawerController != null && drawerController.isDrawerOpen()) {
            drawerController.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance for this activity before the event bus registration is
        // dropped.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("首页").setTitleColor(Color.WHITE).setMenuTextColor(Color.WHITE);
    }

    /**
     * Expects response.entry.user to be non-null; requestIndex checks this before calling.
     */
    public void bindIndex(final TeacherCertificationIndexRespone response) {
        final TeacherCertificationUser userInfo = response.entry.user;
        boolean firstDateOk = true;
        //类型0的用户仅在开始与结束日期之间显示课程页
        if (userInfo.getType() == 0) {
            // The times are compared as formatted strings, inclusive at both ends: a current time
            // that formats to the same text as end still counts as in range. Users of any other
            // type keep firstDateOk true.
            String current = DateUtils.formatDate(new Date(response.entry.currentTime));
            String start = DateUtils.formatDate(new Date(response.entry.startTime));
            String end = DateUtils.formatDate(new Date(response.entry.endTime));
            firstDateOk = current.compareTo(start) >= 0 && current.compareTo(end) <= 0;
        }
        // Fragments are made before the tab config, and both follow firstDateOk, so their lengths
        // match, 3 or 2.
        fragments = createFragments(response, firstDateOk);
        tabConfig = createTabConfig(firstDateOk);
        // createTabConfig always sets a scroll bar but never a transition listener, so of these
        // two only the first branch applies.
        if (tabConfig.getScrollBar() != null) {
            indicator.setScrollBar(tabConfig.getScrollBar());
        }
        if (tabConfig.getTransitionListener() != null) {
            indicator.setOnTransitionListener(tabConfig.getTransitionListener());
        }
        indicatorPager = new IndicatorPagerBinder(indicator, viewPager);
        indicatorPager.setAdapter(new TabAdapter(getSupportFragmentManager(), fragments, tabConfig));
        // The drawer gets its own indicator and pager plus the user type.
        drawerController = new DrawerController(this, mDrawerLayout, subIndicator, subViewPager, userInfo.getType());
        // Type 1 users get a visible menu with an icon and no text. Other types get sign-in-day
        // text, but the menu is hidden. A click refreshes whichever page is current.
        titleBar.setMenuVisible(userInfo.getType() == 1)
                .setMenuIcon(userInfo.getType() == 1 ? R.drawable.ic_title_right : -1)
                .setMenuText(userInfo.getType() == 1 ? "" : "已签到:" + userInfo.getSignInDays() + "天")
                .setMenuClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pageRefreshers[currentPage].refresh(userInfo.getType());
                    }
                });
    }

    /**
     * Also sets pageTitles as a side effect, and onPageSelected reads it later. With the date
     * check passed, three tabs are made, otherwise two without the middle one.
     */
    public IndicatorConfig createTabConfig(boolean firstDateOk) {
        Resources res = getResources();
        IndicatorConfig config = new IndicatorConfig();
        if (firstDateOk) {
            pageTitles = new String[]{"首页", "课程", "讨论区"};
            IndicatorConfig.TabItem[] tabItems = new IndicatorConfig.TabItem[3];
            tabItems[0] = new IndicatorConfig.TabItem();
            tabItems[0].setTitle(pageTitles[0]);
            tabItems[1] = new IndicatorConfig.TabItem();
            tabItems[1].setTitle(pageTitles[1]);
            tabItems[2] = new IndicatorConfig.TabItem();
            tabItems[2].setTitle(pageTitles[2]);
            config.setTabItems(tabItems);
        } else {
            pageTitles = new String[]{"首页", "讨论区"};
            IndicatorConfig.TabItem[] tabItems = new IndicatorConfig.TabItem[2];
            tabItems[0] = new IndicatorConfig.TabItem();
            tabItems[0].setTitle(pageTitles[0]);
            tabItems[1] = new IndicatorConfig.TabItem();
            tabItems[1].setTitle(pageTitles[1]);
            config.setTabItems(tabItems);
        }
        // Selected tabs use colorPrimary and the others subCourseBg, at sizes 17 and 16.
        int selectColor = res.getColor(R.color.colorPrimary);
        int selectSizeColor = res.getColor(R.color.subCourseBg);
        IndicatorColorStyle colorStyle = new IndicatorColorStyle();
        colorStyle.setColors(selectColor, selectSizeColor);
        colorStyle.setSizes(17f, 16f);
        config.setColorStyle(colorStyle);
        // The scroll bar is a colorPrimary block drawn at the top of each tab.
        config.setScrollBar(new ColorBlockScrollBar(getActivity(), getResources().getColor(R.color.colorPrimary), 5, ScrollBar.Gravity.TOP));
        return config;
    }


    /**
     * Also replaces pageRefreshers. Each fragment is stored both as a page and as its
     * PageRefresher, so the fragment classes must implement that interface. With three pages,
     * index 1 holds StudentTrainSecondFragment and the fragment held in the variable named second
     * goes last.
     */
    public LazyFragment[] createFragments(TeacherCertificationIndexRespone response, boolean firstDateOk) {
        StudentTrainFirstFragment first = StudentTrainFirstFragment.newInstance(response);
        StudentTrainThirdFragment second = StudentTrainThirdFragment.newInstance(response);
        LazyFragment[] fragments;
        if (firstDateOk) {
            fragments = new LazyFragment[3];
            pageRefreshers = new PageRefresher[3];
            fragments[0] = first;
            pageRefreshers[0] = first;
            StudentTrainSecondFragment third = StudentTrainSecondFragment.newInstance(response);
            fragments[1] = third;
            pageRefreshers[1] = third;

            pageRefreshers[2] = second;
            fragments[2] = second;
        } else {
            pageRefreshers = new PageRefresher[2];
            fragments = new LazyFragment[2];
            fragments[0] = first;
            pageRefreshers[0] = first;
            fragments[1] = second;
            pageRefreshers[1] = second;
        }
        return fragments;
    }


    /**
     * Supplies tab views and pages to the IndicatorPagerBinder; the page count comes from the tab
     * items, not from the fragments array.
     */
    private class TabAdapter extends IndicatorPagerBinder.IndicatorPagerAdapter {
        Fragment[] fragments;
        IndicatorConfig tabConfig;


        public TabAdapter(FragmentManager fm, Fragment[] fragments, IndicatorConfig config) {
            super(fm);
            this.fragments = fragments;
            this.tabConfig = config;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // A recycled tab view is reused and only its text is reset; a new one is inflated
                // without attaching it, so the binder can add it itself.
                convertView = inflater.inflate(R.layout.tab_main, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tab_text);
            textView.setText(tabConfig.getTabItems()[position].getTitle());
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return tabConfig.getTabItems().length;
        }
    }


    /**
     * refresh is called from the title-bar menu, and refreshWithBar on each page selection once
     * the user is known.
     */
    public interface PageRefresher {
        void refresh(int userType);

        void refreshWithBar(int userType, String filterName, SimpleToolbar titleBar, boolean isCheck);
    }

    /**
     * loading decides whether the request manager shows its loading display; initView passes true.
     */
    public void requestIndex(Activity activity, boolean loading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(loading);
        RequestManager httpAgent = builder.build(activity);
        EoaApi service = httpAgent.createService(EoaApi.class);
        Call<TeacherCertificationIndexRespone> call = service.getKinderGartensUserInfo();
        call.enqueue(new BaseCallback<TeacherCertificationIndexRespone>(activity, httpAgent) {
            @Override
            public void onResponse(Call<TeacherCertificationIndexRespone> call, Response<TeacherCertificationIndexRespone> response) {
                // Base callback handling runs first, before the body is read.
                super.onResponse(call, response);
                TeacherCertificationIndexRespone data = response.body();
                // Only a successful body with its entry and user builds the UI. Any other result
                // leaves the screen without tabs.
                if (data != null && data.success) {
                    entry = data.entry;
                    if (entry != null && entry.user != null) {
                        // The user id is stored in the UserInfoBean singleton before any page is
                        // built from this answer.
                        UserInfoBean.getInstance().setStudyTrainId(entry.user.getUserId());
                        bindIndex(data);
                    }
                }
            }

        });
    }
}
