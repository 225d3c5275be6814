/*
 * Shows one day's attendance details for either clock-in or clock-out as three swipeable tabs.
 * initIntent reads the work type and the chosen day. initView adjusts the first tab title for the
 * work type and builds the pager, and setTitleBar formats the day into the title. Each tab is a
 * list fragment created with a category code, the day and the work type; fragments and titles are
 * paired by index.
 */
package com.nf.android.eoa.ui.attendance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.haibin.calendarview.Calendar;
import com.nf.android.common.base.BaseFragment;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.MyFragmentAdapter;
import com.viewpager.tabindcator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AttendanceStatisticsDetailActivity extends ImmersiveBaseActivity {

    private ViewPager viewPager;
    private MyFragmentAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;
    /**
     * 作为pagerAdapter的数据源
     */
    private List<BaseFragment> fragments;
    /**
     * 上一个页面
     */
    private int currentPage;
    /**
     * Per-instance array, so changing its first entry in initView affects only this screen; titles
     * are matched to fragments by position.
     */
    private String[] tabTitles = {"早退", "未打卡", "正常"};

    private int workType;
    private Calendar clickedCalendar;


    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Defaults to -1 when the extra is missing; initView, setTitleBar and setupViewPager
        // branch only on 0 or 1.
        workType = intent.getIntExtra("workType", -1);
        // setTitleBar and setupViewPager dereference this without a null check, so the launching
        // screen must pass the day.
        clickedCalendar = (Calendar) intent.getSerializableExtra("clickedCalendar");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (workType == 0) {
            tabTitles[0] = "迟到";
        } else if (workType == 1) {
            tabTitles[0] = "早退";
        }
        setupViewPager();
    }


    @Override
    protected void setTitleBar() {
        String title = clickedCalendar.getYear() + "年" + clickedCalendar.getMonth() + "月" + clickedCalendar.getDay() + "日";
        if (workType == 0) {
            titleBar.setTitle(title + "上班明细");
        } else if (workType == 1) {
            titleBar.setTitle(title + "下班明细");
        }
        titleBar.setTitleColor(Color.WHITE);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_attendace_statistics_detail;
    }

    private void setupViewPager() {
        fragments = new ArrayList<>();
        // Only the first tab's code depends on the work type, 2 for clock-in and 1 for clock-out;
        // the next two tabs use 4 and 3 in both cases, in the same order as the titles.
        if (workType == 0) {
            fragments.add(AllAttendanceStatisticsFragment.newInstance(getActivity(), 2, clickedCalendar.getYear(), clickedCalendar.getMonth(), clickedCalendar.getDay(), workType));
        } else if (workType == 1) {
            fragments.add(AllAttendanceStatisticsFragment.newInstance(getActivity(), 1, clickedCalendar.getYear(), clickedCalendar.getMonth(), clickedCalendar.getDay(), workType));
        }
        fragments.add(AllAttendanceStatisticsFragment.newInstance(getActivity(), 4, clickedCalendar.getYear(), clickedCalendar.getMonth(), clickedCalendar.getDay(), workType));
        fragments.add(AllAttendanceStatisticsFragment.newInstance(getActivity(), 3, clickedCalendar.getYear(), clickedCalendar.getMonth(), clickedCalendar.getDay(), workType));

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 exceeds the three pages, so every fragment stays created while swiping.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setBackgroundColor(getResources().getColor(R.color.white));

        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Pause and resume are called by hand on the leaving and arriving fragments;
                // currentPage starts at 0, the page the pager opens on, and the isAdded check
                // skips a fragment not attached yet.
                fragments.get(currentPage).onPause();
                if (fragments.get(position).isAdded()) {
                    fragments.get(position).onResume();
                }
                currentPage = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

}
