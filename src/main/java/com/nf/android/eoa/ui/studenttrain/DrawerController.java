/*
 * Sets up a DrawerLayout that holds a tabbed pager of DrawerFragment pages. tabMode 0 gives one
 * page and tabMode 1 gives two. The tab titles from createIndicatorConfig set the page count. The
 * constructor stores the views and calls setUp, which builds fragments and config, binds the
 * indicator to the SViewPager through an inner adapter, blocks swipe opening and tracks the open
 * state with a DrawerListener. openDrawer opens the drawer and asks every page to reload.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.ocr.ui.R;
import com.nf.android.common.indicater.FixedIndicatorView;
import com.nf.android.common.indicater.IndicatorPagerBinder;
import com.nf.android.common.indicater.slidebar.ColorBlockScrollBar;
import com.nf.android.common.indicater.slidebar.IndicatorConfig;
import com.nf.android.common.indicater.slidebar.ScrollBar;
import com.nf.android.common.indicater.transition.IndicatorColorStyle;
import com.nf.android.common.indicater.viewpager.SViewPager;

public class DrawerController {
    /**
     * Chooses the page set. Only 0 and 1 are handled; any other value leaves fragments null and no
     * tab items set.
     */
    private int tabMode = 1;
    FragmentActivity activity;
    private DrawerLayout drawerLayout;
    public FixedIndicatorView indicatorView;
    public IndicatorPagerBinder indicatorBinder;
    SViewPager viewPager;
    public IndicatorConfig indicatorConfig;
    public DrawerFragment[] fragments;
    public LayoutInflater inflater;
    private boolean drawerOpen;

    public DrawerController(FragmentActivity activity,
                            DrawerLayout drawerLayout,
                            FixedIndicatorView indicatorView,
                            SViewPager viewPager, int tabMode) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        this.tabMode = tabMode;

        this.drawerOpen = false;

        setUp();
    }

    public void setUp() {
        // Fragments must exist before the adapter is built below, because getFragmentForPage
        // indexes this array.
        fragments = createFragments();

        indicatorConfig = createIndicatorConfig();
        // Scroll bar and transition listener are optional in the config, so each is applied only
        // when present.
        if (indicatorConfig.getScrollBar() != null) {
            indicatorView.setScrollBar(indicatorConfig.getScrollBar());
        }
        if (indicatorConfig.getTransitionListener() != null) {
            indicatorView.setOnTransitionListener(indicatorConfig.getTransitionListener());
        }
        viewPager.setCanScroll(true);
        // Keeps up to 4 pages on each side alive, more than the at most two pages built here, so
        // no page is destroyed while swiping.
        viewPager.setOffscreenPageLimit(4);
        indicatorBinder = new IndicatorPagerBinder(indicatorView, viewPager);
        // The inflater is assigned before the adapter is set, because the adapter's getViewForTab
        // uses it to build tab views.
        inflater = LayoutInflater.from(activity.getApplicationContext());
        indicatorBinder.setAdapter(
                new DrawerPagerAdapter(activity.getSupportFragmentManager(),
                        fragments, indicatorConfig));

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); // 不能直接通过手势打开
        // A touch down on the drawer layout closes any open drawer. Returning false lets the event
        // go on to normal handling.
        drawerLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                drawerLayout.closeDrawers();
            }
            return false;
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // drawerOpen only changes on fully opened or closed callbacks, so isDrawerOpen
                // reflects the last finished transition, not one in progress.
                drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Each DrawerFragment gets a numeric mode and a search hint. Mode 2 is used alone for tabMode
     * 0; modes 0 and 1 are used for tabMode 1.
     */
    public DrawerFragment[] createFragments() {
        if (tabMode == 0) {
            return new DrawerFragment[]{
                    DrawerFragment.newInstance(2, "搜索姓名"), // 按搜索姓名
            };
        } else if (tabMode == 1) {
            return new DrawerFragment[]{
                    DrawerFragment.newInstance(0, "搜索姓名"), // 按搜索姓名查询
                    DrawerFragment.newInstance(1, "搜索姓名、学号、手机号码"), // 按搜索姓名、学号、手机号码查询
            };
        }
        return null;
    }

    /**
     * Tab titles mirror createFragments for the same tabMode: one title for mode 0, two for mode
     * 1.
     */
    public IndicatorConfig createIndicatorConfig() {
        Resources res = activity.getResources();
        IndicatorConfig config = new IndicatorConfig();
        if (tabMode == 0) {
            IndicatorConfig.TabItem[] items = new IndicatorConfig.TabItem[1];
            items[0] = new IndicatorConfig.TabItem();
            items[0].setTitle("老师列表");
            config.setTabItems(items);
        } else if (tabMode == 1) {
            IndicatorConfig.TabItem[] items = new IndicatorConfig.TabItem[2];
            items[0] = new IndicatorConfig.TabItem();
            items[0].setTitle("最近咨询");
            items[1] = new IndicatorConfig.TabItem();
            items[1].setTitle("学员列表");

            config.setTabItems(items);
        }

        int defaultPressColor = res.getColor(R.color.colorPrimary);
        int defaultNormalColor = res.getColor(2131099689);

        IndicatorColorStyle colorStyle = new IndicatorColorStyle();
        // The primary color and a second color are passed with sizes 17 and 16 in the same order,
        // so the two tab states differ in both color and size.
        colorStyle.setColor(defaultPressColor, defaultNormalColor);
        colorStyle.setSize(17f, 16f);
        config.setColorStyle(colorStyle);

        // The indicator bar uses the primary color and sits at the bottom of the tab strip.
        ColorBlockScrollBar scrollBar = new ColorBlockScrollBar(activity, res.getColor
                (R.color.colorPrimary), 5, ScrollBar.Gravity.BOTTOM);
        config.setScrollBar(scrollBar);
        return config;
    }

    private class DrawerPagerAdapter extends IndicatorPagerBinder.IndicatorPagerAdapter {
        Fragment[] fragments;
        IndicatorConfig indicatorConfig;

        public DrawerPagerAdapter(FragmentManager fm, Fragment[] fragments, IndicatorConfig config) {
            super(fm);
            this.fragments = fragments;
            this.indicatorConfig = config;
        }

        @Override
        public int getCount() {
            // The page count comes from the tab titles, not the fragment array, so both must stay
            // the same length or getFragmentForPage goes out of bounds.
            return indicatorConfig.getTabItems() != null ? indicatorConfig.getTabItems().length : 0;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments[position];
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A recycled convertView is reused; the tab layout is inflated only when none is
            // given.
            if (convertView == null) {
                convertView = inflater.inflate(2131493234, container, false);
            }
            TextView title = convertView.findViewById(com.nf.android.eoa.R.id.tv_title);

            title.setText(indicatorConfig.getTabItems()[position].getTitle());
            return convertView;
        }
    }

    public boolean isDrawerOpen(){
        return drawerOpen;
    }

    /**
     * Every page gets reloadIfCreated on each open. This needs fragments to be non-null, i.e.
     * tabMode 0 or 1.
     */
    public void openDrawer(int gravity) {
        drawerLayout.openDrawer(gravity);

        // 抽屉打开的时候，每个子界面刷新
        for (int i = 0; i < fragments.length; i++) {
            fragments[i].reloadIfCreated();
        }
    }

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }
}
