/*
 * Builds the same lazy tabbed pager as FirstLayerFragment, but from the child-viewpager layout,
 * whose pager is an SViewChildPager with scrolling switched on. The subclass supplies the
 * indicator config and page fragments. The config's optional scroll bar and transition listener go
 * onto the indicator, and an IndicatorPagerBinder joins indicator and pager with the inner
 * adapter. The binder and pager are protected so subclasses can reach them once the view exists,
 * and the adapter takes tab count and titles from the config and pages from the fragment array.
 */
package com.nf.android.common.baseindicater;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.indicater.IndicatorPagerBinder;
import com.nf.android.common.indicater.IndicatorView;
import com.nf.android.common.indicater.slidebar.IndicatorConfig;
import com.nf.android.common.indicater.viewpager.SViewChildPager;

public abstract class SecondLayerViewPagerFragment extends LazyFragment{


    /**
     * Null until onCreateViewLazy runs; subclasses must not touch it or viewPager before the lazy
     * view is created.
     */
    protected IndicatorPagerBinder indicatorHelper;

    LayoutInflater inflater;

    IndicatorConfig indicatorConfig;

    LazyFragment[] fragments;

    protected SViewChildPager viewPager;
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(LayoutResources.base_layout_toptab_childviewper);

        viewPager =(SViewChildPager) findViewById(ViewIds.toptab_viewpager);
        IndicatorView indicatorView=(IndicatorView) findViewById(ViewIds.toptab_indicator);

        // Both are fetched before setAdapter because the adapter reads these fields on every call.
        indicatorConfig=getIndicatorConfig();
        fragments=getFragments();

        if (indicatorConfig.getScrollBar()!=null){
            indicatorView.setScrollBar(indicatorConfig.getScrollBar());
        }
        if (indicatorConfig.getOnTransitionListener()!=null) {
            indicatorView.setOnTransitionListener(indicatorConfig.getOnTransitionListener());
        }

        // Keeps pages within four positions of the current one alive, so up to five tabs all stay
        // attached after first load.
        viewPager.setOffscreenPageLimit(4);
        // Swiping is turned on each time the view is created, so a subclass that wants it off must
        // call setCanScroll after this method.
        viewPager.setCanScroll(true);

        indicatorHelper = new IndicatorPagerBinder(indicatorView, viewPager);

        inflater=LayoutInflater.from(getApplicationContext());
        // Uses the child fragment manager since the pages belong to this fragment.
        indicatorHelper.setAdapter( new SecondLayerPagerAdapter(getChildFragmentManager()));

        String logMessage = "Fragment 将要创建View "+this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String logMessage = "Fragment 所在的Activity onDestroy "+this;
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        String logMessage = "Fragment View将被销毁 "+this;
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        String logMessage = "Fragment 显示 "+this;
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        String logMessage = "Fragment 掩藏 "+this;
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        String logMessage = "Fragment所在的Activity onPause, onPauseLazy "+this;
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        String logMessage = "Fragment所在的Activity onResume, onResumeLazy "+this;
    }


    public abstract IndicatorConfig getIndicatorConfig();

    /**
     * Needs at least one fragment per tab item, because getFragmentForPage indexes this array by
     * tab position while getCount uses the tab count.
     */
    public abstract LazyFragment[] getFragments();

    private class SecondLayerPagerAdapter extends IndicatorPagerBinder.IndicatorPagerAdapter {

        public SecondLayerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // The inflated root is cast straight to TextView, so tab_top must have a TextView as
            // its root.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutResources.tab_top, container, false);

            }
            TextView textView = (TextView) convertView;
            textView.setText(indicatorConfig.getTabItems()[position].getTitle());
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            // The tab count drives the pager, so with four tab items positions 0 to 3 are
            // requested from the fragment array.
            return indicatorConfig.getTabItems().length;
        }
    }
}
