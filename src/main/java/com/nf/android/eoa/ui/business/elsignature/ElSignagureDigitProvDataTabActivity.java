/*
 * Two-tab screen for one data record. initIntent reads dataId from the intent, and getFragments
 * passes it to the first tab's list fragment while the second tab's fragment takes no arguments.
 * dataId must be set before getFragments runs, because newInstance copies the value it has at that
 * moment. getIndicatorConfig builds the tab titles, colours, text sizes and a colour-block bar at
 * the bottom.
 */
package com.nf.android.eoa.ui.business.elsignature;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;

import com.baidu.ocr.ui.R;
import com.nf.android.common.base.LazyFragment;
import com.nf.android.common.baseindicater.TopIndicaterBaseActivity;
import com.nf.android.common.indicater.slidebar.ColorBlockScrollBar;
import com.nf.android.common.indicater.slidebar.IndicatorConfig;
import com.nf.android.common.indicater.slidebar.ScrollBar;
import com.nf.android.common.indicater.style.IndicatorColorStyle;

public class ElSignagureDigitProvDataTabActivity extends TopIndicaterBaseActivity {

    /**
     * Index order matches the fragments array: the list fragment is at 0 and the documents
     * fragment is at 1.
     */
    private String[] tabTitles = {"员工登记表", "相关证件"};

    public String dataId;

    private ElSignatureDigitProvDataFragmentFirst dataFragment;

    private ElSignatureDigitProvePersionalProveFragment personalProveFragment;
    @Override
    public LazyFragment[] getFragments() {
        LazyFragment[] fragments = new LazyFragment[2];
        dataFragment = ElSignatureDigitProvDataFragmentFirst.newInstance(dataId);
        fragments[0] = dataFragment;
        personalProveFragment = ElSignatureDigitProvePersionalProveFragment.newInstance();
        fragments[1] = personalProveFragment;
        return fragments;
    }

    @Override
    public IndicatorConfig getIndicatorConfig() {
        Resources res = getResources();
        IndicatorConfig indicatorConfig = new IndicatorConfig();
        IndicatorConfig.TabItem[] tabItems = new IndicatorConfig.TabItem[2];
        tabItems[0] = new IndicatorConfig.TabItem();
        tabItems[0].setTitle(tabTitles[0]);
        tabItems[1] = new IndicatorConfig.TabItem();
        tabItems[1].setTitle(tabTitles[1]);
        indicatorConfig.setTabs(tabItems);
        indicatorConfig.setTabHeight(80);

        // Background and selected-tab colours come from resources, and the scroll bar below reuses
        // colorPrimary.
        int mTopBackgroundColor = res.getColor(R.color.colorPrimary);
        int mTopTabSelectColor = res.getColor(2131099689);
        IndicatorColorStyle indicatorColorStyle = new IndicatorColorStyle();
        indicatorColorStyle.setColors(mTopBackgroundColor, mTopTabSelectColor);
        indicatorColorStyle.setTextSizes(17.0F, 16.0F);

        indicatorConfig.setColorStyle(indicatorColorStyle);
        indicatorConfig.setScrollBar(new ColorBlockScrollBar(getActivity(), getResources().getColor(R.color.colorPrimary), 5, ScrollBar.Gravity.BOTTOM));
        return indicatorConfig;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Later copied into the first fragment; it is null when the extra is absent.
        dataId = intent.getStringExtra("dataId");
    }

    @Override
    protected void setTitleBar() {
        this.titleBar.setMainTitle("数据存证附件").setMainTitleColor(Color.WHITE);
    }

    @Override
    protected int getLayout() {
        return 2131492918;
    }
}
