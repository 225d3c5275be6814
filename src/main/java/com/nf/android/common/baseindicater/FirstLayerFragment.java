/*
 * Builds a tabbed pager inside a lazily created fragment. When the lazy view is built, it inflates
 * the top-tab layout and asks the subclass for the indicator config and page fragments. It copies
 * the config's optional scroll bar and transition listener onto the indicator, then joins
 * indicator and pager through an IndicatorPagerBinder. The inner adapter reads tab count and
 * titles from the config and pages from the fragment array, so those fields and the inflater are
 * set before the adapter is attached.
 */
package com.nf.android.common.baseindicater;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.indicater.IndicatorPagerBinder;
import com.nf.android.common.indicater.IndicatorView;
import com.nf.android.common.indicater.slidebar.IndicatorConfig;

public abstract class FirstLayerFragment extends LazyFragment{



    private IndicatorPagerBinder indicatorHelper;

    private LayoutInflater inflater;

    private IndicatorConfig indicatorConfig;

    private LazyFragment[] fragments;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(LayoutResources.base_layout_toptab);

        ViewPager viewPager=(ViewPager) findViewById(ViewIds.toptab_viewpager);
        IndicatorView indicatorView=(IndicatorView) findViewById(ViewIds.toptab_indicator);

        // Fetched once per view creation; the adapter below reads these fields instead of calling
        // the abstract methods again.
        indicatorConfig=getIndicatorConfig();
        fragments=getFragments();

        if (indicatorConfig.getScrollBar()!=null){
            indicatorView.setScrollBar(indicatorConfig.getScrollBar());
        }
        if (indicatorConfig.getOnTransitionListener()!=null) {
            indicatorView.setOnTransitionListener(indicatorConfig.getOnTransitionListener());
        }

        // Keeps pages up to four positions from the current one alive, so with five tabs or fewer
        // every page stays attached once created.
        viewPager.setOffscreenPageLimit(4);

        indicatorHelper = new IndicatorPagerBinder(indicatorView, viewPager);
        inflater=LayoutInflater.from(getApplicationContext());
        // Uses the child fragment manager because the pages are nested inside this fragment, not
        // added to the activity directly.
        indicatorHelper.setAdapter( new FirstLayerPagerAdapter(getChildFragmentManager()));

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
     * Must hold at least as many entries as the config has tab items. getCount uses the tab count
     * but pages come from this array by index, so three tabs with two fragments fail at position
     * 2.
     */
    public abstract LazyFragment[] getFragments();

    private class FirstLayerPagerAdapter extends IndicatorPagerBinder.IndicatorPagerAdapter {

        public FirstLayerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A new tab view is inflated only when none is recycled. The whole inflated view is
            // cast to TextView, so the tab_top layout's root has to be a TextView.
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
            // The page count comes from the tab items, not the fragment array, so the two lengths
            // must agree.
            return indicatorConfig.getTabItems().length;
        }
    }
}
