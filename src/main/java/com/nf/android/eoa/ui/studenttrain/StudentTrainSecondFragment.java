/*
 * Shows the course-watching page. Once the lazy view is created it fetches the course list, and
 * only a successful, non-empty reply builds the tabbed pager through setupPager, which creates the
 * web page fragments and the matching tab data. Teachers (type 0) get one tab per course and a
 * study timer, while researchers (type 1) get a single page with the indicator hidden. While the
 * page is started for a teacher, a handler raises studyTime every 60 seconds and shows it on the
 * toolbar kept from refreshWithBar. On stop the timer is cancelled, and the total is uploaded if
 * it ticked at least once.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.baidu.ocr.ui.R;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.indicater.FixedIndicatorView;
import com.nf.android.common.indicater.IndicatorPagerBinder;
import com.nf.android.common.indicater.slidebar.ColorBlockScrollBar;
import com.nf.android.common.indicater.slidebar.IndicatorConfig;
import com.nf.android.common.indicater.slidebar.ScrollBar;
import com.nf.android.common.indicater.transition.TextColorSizeTransition;
import com.nf.android.common.indicater.viewpager.SViewPager;
import com.nf.android.common.titlebar.SimpleToolbar;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.protocol.response.KinderGartensGetCourseListRespone;
import com.nf.android.eoa.protocol.response.TeacherCertificationIndexRespone;
import com.nf.android.eoa.utils.DateUtils;
import com.nf.android.eoa.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

/**
 * "观看课程"的界面（第二个界面）
 */

public class StudentTrainSecondFragment extends LazyFragment implements StudentTrainActivity.PageRefresher {

    public FixedIndicatorView indicatorView;

    SViewPager viewPager;

    /**
     * Built by createFragments and handed to the adapter; for teachers its length equals the tab
     * count that getCount returns, so page i belongs to tab i.
     */
    public LazyFragment[] fragments;

    public IndicatorConfig tabData;

    public IndicatorPagerBinder indicatorHelper;

    TeacherCertificationIndexRespone certificationIndex;

    private LayoutInflater inflater;

    int userType = 0;//教师还是教研员 0教师 1教研员

    /**
     * Seeded from the user's stored study total in newInstance, raised by one on each tick and
     * sent whole by uploadStudyTime.
     */
    private long studyTime;
    Handler handler = new Handler();
    /**
     * Kept from refreshWithBar so ticks can update the right text; until that call it is null and
     * ticks skip the update.
     */
    private SimpleToolbar toolbar;
    /**
     * True only after at least one tick since the last start; onFragmentStopLazy uploads only when
     * it is set.
     */
    private boolean timerStarted;
    private StudyTimeTicker ticker;

    private static final String TAG = StudentTrainSecondFragment.class.getSimpleName();

    /**
     * certificationIndex must carry entry.user, since this method and onCreateViewLazy both read
     * from it; the values are kept as plain fields.
     */
    public static StudentTrainSecondFragment newInstance(TeacherCertificationIndexRespone certificationIndex) {
        StudentTrainSecondFragment f = new StudentTrainSecondFragment();
        f.certificationIndex = certificationIndex;
        f.studyTime = certificationIndex.entry.user.getStudyTimes();
        return f;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.fragment_student_train_2);
        indicatorView = (FixedIndicatorView) findViewById(R.id.indicator);
        viewPager = (SViewPager) findViewById(R.id.viewPager);

        // Read before the request is sent, so buildTabData and createFragments see the right type
        // when the reply arrives.
        userType = certificationIndex.entry.user.getType();

        // Passing true shows the loading indicator for this request.
        loadCourseList(getActivity(), true);

    }

    /**
     * Reschedules itself before counting, so it keeps firing every 60 seconds until
     * removeCallbacks in onFragmentStopLazy; e.g. if it starts at 30, after 150 seconds two ticks
     * have run and studyTime is 32.
     */
    private class StudyTimeTicker implements Runnable {

        @Override
        public void run() {
            timerStarted = true;
            handler.postDelayed(this, 60 * 1000);
            studyTime++;

            if (toolbar != null) {
                toolbar.setRightText("已学习:" + DateUtils.formatDuration(studyTime));
            }
        }
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();

        // Researchers never start the ticker, so timerStarted stays false and their stop uploads
        // nothing.
        if (userType == 0) { //only count teacher
            // Reset on each start so that stopping within the first 60 seconds, before any tick,
            // does not upload.
            timerStarted = false;
            if (ticker == null) {
                ticker = new StudyTimeTicker();
            }
            // The first tick comes a full minute after start, not at once.
            handler.postDelayed(ticker, 60 * 1000);
        }

    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        // Cancels the pending tick before the upload, so studyTime no longer changes once its
        // value has been read for the request.
        handler.removeCallbacks(ticker);
        // A fresh ticker is made on the next start.
        ticker = null;

        if (timerStarted) {
            uploadStudyTime();
        }
    }

    /**
     * Teachers get tab names from courseName in list order, and researchers one tab with an empty
     * name; both share the same colour and size transition and a bottom colour-block scroll bar of
     * size 5.
     */
    public IndicatorConfig buildTabData(List<KinderGartensGetCourseListRespone.Entry> data) {

        final Resources res = getActivity().getResources();

        // 初始化ViewPager页面所需的Tab数据
        IndicatorConfig config = new IndicatorConfig();

        if (userType == 0) {
            if (data.size() > 0) {
                IndicatorConfig.TabItem[] tab = new IndicatorConfig.TabItem[data.size()];
                for (int i = 0; i < data.size(); i++) {
                    tab[i] = new IndicatorConfig.TabItem();
                    tab[i].setName(data.get(i).courseName);
                }
                config.setTabs(tab);
            }
        } else {//教研员，只有一个界面
            IndicatorConfig.TabItem tab = new IndicatorConfig.TabItem();
            tab.setName("");
            config.setTabs(new IndicatorConfig.TabItem[]{tab});
        }

        // 页面设置
        int selectedColor = res.getColor(R.color.colorPrimary);
        int normalColor = res.getColor(R.color.forecolorlightgrey2);
        TextColorSizeTransition itemStyle = new TextColorSizeTransition();
        itemStyle.setColors(selectedColor, normalColor);
        itemStyle.setSizes(17f, 16f);
        config.setTransitionListener(itemStyle);

        // 滚动条的效果
        ColorBlockScrollBar mScrollBar = new ColorBlockScrollBar(getActivity(), res.getColor(R.color.colorPrimary),
                5, ScrollBar.Gravity.BOTTOM);
        config.setScrollBar(mScrollBar);
        return config;
    }

    /**
     * Teachers get one WebViewFragment per course URL, in the same order as the tabs, and
     * researchers get only the first entry's URL with the indicator hidden.
     */
    public LazyFragment[] createFragments(List<KinderGartensGetCourseListRespone.Entry> data) {
        LazyFragment[] fg = null;
        if (userType == 0) {//老师，返回对应的课表详情
            fg = new LazyFragment[data.size()];
            for (int i = 0; i < data.size(); i++) {
                fg[i] = WebViewFragment.newInstance(data.get(i).url);
            }
        } else if (userType == 1) {//教研员，只有一张课表
            indicatorView.setVisibility(View.GONE);
            fg = new LazyFragment[]{WebViewFragment.newInstance(data.get(0).url)};
        }
        return fg;
    }

    /**
     * Sends studyTime as text without a loading indicator; a successful reply is only logged.
     */
    public void uploadStudyTime() {
        RequestManager.Builder requestBuilder = new RequestManager.Builder();
        requestBuilder.setShowLoading(false);
        RequestManager requestManager = requestBuilder.build(getActivity());
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        eoaApi.updateStudyTime(String.valueOf(studyTime))
                .enqueue(new BaseCallback<BaseRespone>(getActivity(), requestManager) {

                    @Override
                    public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                        super.onResponse(call, response);
                        BaseRespone respone = response.body();
                        if (respone != null && respone.success) {
                            LogUtils.info(TAG, "更新观看课程时长" + studyTime);

                        }
                    }
                });
    }

    /**
     * Order matters: createFragments runs first and may hide the indicator, then the scroll bar
     * and transition listener go on the indicator before the binder gets its adapter.
     */
    public void setupPager(List<KinderGartensGetCourseListRespone.Entry> data) {

        fragments = createFragments(data);
        tabData = buildTabData(data);

        // scrollBar
        if (tabData.getScrollBar() != null) {
            indicatorView.setScrollBar(tabData.getScrollBar());
        }

        // 设置切换时的监听
        if (tabData.getTransitionListener() != null)
            indicatorView.setOnTransitionListener(tabData.getTransitionListener());

        viewPager.setCanScroll(true);// 设置ViewPager可以滑动
        // Keeps up to four pages on each side of the current one alive, so nearby course pages are
        // not rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(4);

        indicatorHelper = new IndicatorPagerBinder(indicatorView, viewPager);
        // Must be set before the adapter, because getViewForTab inflates with it.
        inflater = LayoutInflater.from(getActivity().getApplicationContext());
        indicatorHelper.setAdapter(new TabPagerAdapter(getActivity().getSupportFragmentManager(), fragments, tabData));

    }

    /**
     * Feeds the binder: tab views from the tab names, pages from the fragment array, and the count
     * from the number of tabs.
     */
    private class TabPagerAdapter extends IndicatorPagerBinder.IndicatorPagerAdapter {

        Fragment[] pages;
        IndicatorConfig tabData;

        public TabPagerAdapter(FragmentManager fragmentManager, Fragment[] pages, IndicatorConfig config) {
            super(fragmentManager);
            this.pages = pages;
            this.tabData = config;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a tab view when one is passed in and only inflates when none is.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_item_student_train, container, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.title);
            title.setText(tabData.getTabs()[position].getName());

            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return pages[position];
        }

        @Override
        public int getCount() {
            // The count follows the tabs, which is one for researchers and data.size() for
            // teachers, matching the fragment array in both cases.
            return tabData.getTabs().length;
        }
    }


    /**
     * Only a successful reply with a non-empty list, while the fragment is still attached, builds
     * the pager; in every other case the page stays empty.
     */
    public void loadCourseList(Activity context, boolean bar) {

        RequestManager.Builder requestBuilder = new RequestManager.Builder();
        requestBuilder.setShowLoading(bar);
        RequestManager requestManager = requestBuilder.build(context);
        EoaApi eoaApi = requestManager.createService(EoaApi.class);
        eoaApi.getKinderGartensCourseList()
                .enqueue(new BaseCallback<KinderGartensGetCourseListRespone>(context, requestManager) {

                    @Override
                    public void onResponse(Call<KinderGartensGetCourseListRespone> call, Response<KinderGartensGetCourseListRespone> response) {
                        super.onResponse(call, response);
                        KinderGartensGetCourseListRespone respone = response.body();
                        if (respone != null && respone.success) {
                            List<KinderGartensGetCourseListRespone.Entry> data = respone.entry;
                            // The reply can arrive after the fragment has left its activity, and
                            // setupPager needs the activity for resources and the fragment
                            // manager.
                            if (data != null && data.size() > 0 && StudentTrainSecondFragment.this.getActivity() != null) {

                                setupPager(respone.entry);

                            }
                        }
                    }
                });

    }

    /**
     * Nothing is refreshed here; this page reacts only through refreshWithBar.
     */
    @Override
    public void refresh(int func) {

    }

    /**
     * func 0 shows the current study total as right text and passes -1 as the icon, and func 1
     * hides the right side; in every case the toolbar is kept for later ticks.
     */
    @Override
    public void refreshWithBar(int func, String tag, SimpleToolbar simpleToolbar, boolean show) {
        toolbar = simpleToolbar;
        if (func == 0) {
            simpleToolbar.setRightText("已学习:" + DateUtils.formatDuration(studyTime));
            simpleToolbar.setRightIcon(-1);
        } else if (func == 1) {
            simpleToolbar.setRightVisible(false);

        }

    }
}
