/*
 * Provides a base activity that fills its content view with a fixed tab indicator over a pager
 * whose swiping can be switched off. initView finds both views in mContentView, takes the
 * indicator config and page fragments from the subclass, applies the config's optional scroll bar
 * and transition listener, and sets swiping from canScroll. It then binds indicator and pager
 * through an IndicatorPagerBinder using the activity's support fragment manager. The inner adapter
 * picks each tab's layout and icon side from the config's gravity and reads titles and the tab
 * count from the config's tab items.
 */
package com.nf.android.common.baseindicater;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.indicater.FixedIndicatorView;
import com.nf.android.common.indicater.IndicatorPagerBinder;
import com.nf.android.common.indicater.slidebar.IndicatorConfig;
import com.nf.android.common.indicater.viewpager.SViewPager;

public abstract class TopIndicaterBaseActivity extends ImmersiveBaseActivity{



    public LayoutInflater inflater;
    public IndicatorPagerBinder indicatorHelper;
    public FixedIndicatorView indicatorView;
    public IndicatorConfig indicatorConfig;
    public LazyFragment[] fragments;
    /**
     * Read only once, inside initView, so a subclass must change it before initView runs to lock
     * swiping between pages.
     */
    public boolean canScroll=true;

    @Override
    public void initView(Bundle savedInstanceState) {

        SViewPager viewPager=(SViewPager) mContentView.findViewById(ViewIds.toptab_viewpager);
        indicatorView=(FixedIndicatorView) mContentView.findViewById(ViewIds.toptab_indicator);

        inflater =LayoutInflater.from(getApplicationContext());

        // The fragments array must hold at least one entry per tab item, because getFragmentForPage
        // indexes it by tab position.
        indicatorConfig=getIndicatorConfig();
        fragments=getFragments();

        if (indicatorConfig.getScrollBar()!=null){
            indicatorView.setScrollBar(indicatorConfig.getScrollBar());
        }
        if (indicatorConfig.getOnTransitionListener()!=null) {
            indicatorView.setOnTransitionListener(indicatorConfig.getOnTransitionListener());
        }

        viewPager.setCanScroll(canScroll);
        // Keeps pages up to four positions away from the current one alive, so with five tabs or
        // fewer no page is torn down after first creation.
        viewPager.setOffscreenPageLimit(4);

        indicatorHelper = new IndicatorPagerBinder(indicatorView, viewPager);
        inflater=LayoutInflater.from(getApplicationContext());
        //FragmentManager 传入 getSupportFragmentManager
        indicatorHelper.setAdapter( new TopIndicaterPagerAdapter(getSupportFragmentManager()));

    }




    public abstract LazyFragment[] getFragments();

    public abstract IndicatorConfig getIndicatorConfig();

    private class TopIndicaterPagerAdapter extends IndicatorPagerBinder.IndicatorPagerAdapter {

        public TopIndicaterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {

            if (convertView == null) {
                // Gravity chooses the layout: TOP inflates tab_bottom and BOTTOM inflates tab_top.
                // Any other value only prints a message and leaves convertView null, so the
                // findViewById call below throws a NullPointerException; the config's gravity must
                // be TOP or BOTTOM.
                int gravity = indicatorConfig.getGravity();
                if(gravity== Gravity.TOP) {
                    convertView = inflater.inflate(LayoutResources.tab_bottom, container, false);
                } else if(gravity==Gravity.BOTTOM){
                    convertView = inflater.inflate(LayoutResources.tab_top, container, false);
                } else {
                    System.err.println("only TOP and BOTTOM gravity supported");
                }
            }
            // The title view is found by id, so these tab layouts may wrap it in other views,
            // unlike the fragment adapters that cast the root.
            TextView textView = (TextView) convertView.findViewById(ViewIds.tv_tab);
            IndicatorConfig.TabItem tabItem = indicatorConfig.getTabItems()[position];
            textView.setText(tabItem.getTitle());
            // An icon resource id of 0 means no icon. With TOP gravity the icon is drawn above the
            // title, with BOTTOM below it; any other gravity sets no icon.
            if (tabItem.getIconResId()!=0){
                int gravity = indicatorConfig.getGravity();
                switch (gravity){
                    case Gravity.TOP:
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, tabItem.getIconResId(),0, 0);
                        break;
                    case Gravity.BOTTOM:
                        textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,tabItem.getIconResId());
                        break;
                }
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each position maps straight into the fragments array, so it needs an entry for every
            // tab item.
            return fragments[position];
        }

        @Override
        public int getCount() {
            // With three tab items the pager shows three pages and asks for fragments at positions
            // 0, 1 and 2.
            return indicatorConfig.getTabItems().length;
        }
    }


}
